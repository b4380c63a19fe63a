/*
 * Client screen for a SlimeMenu. m_7856_ builds a name box, one "+" button per SlimeStat, order
 * buttons and extra widgets picked by instanceof checks on f_97732_.slime(). Most clicks become an
 * integer id passed to sendButton, while renaming and tunnel size go out as ModNetwork packets.
 * Each tick, m_181908_ reads the integer data(n) slots and sets the f_93624_ and f_93623_ flags
 * and labels of the widgets. m_7286_ and m_280003_ draw the background, stats, vitals and a status
 * line from the same data.
 */
package io.github.tordetix.slimic.client;

import io.github.tordetix.slimic.entity.AbundanceSlime;
import io.github.tordetix.slimic.entity.AttentionSlime;
import io.github.tordetix.slimic.entity.BagSlime;
import io.github.tordetix.slimic.entity.CleaningSlime;
import io.github.tordetix.slimic.entity.CombatSlime;
import io.github.tordetix.slimic.entity.CombatTarget;
import io.github.tordetix.slimic.entity.CommandSlime;
import io.github.tordetix.slimic.entity.EnderSlime;
import io.github.tordetix.slimic.entity.FarmingSlime;
import io.github.tordetix.slimic.entity.FieldSlime;
import io.github.tordetix.slimic.entity.FishingSlime;
import io.github.tordetix.slimic.entity.GlowSlime;
import io.github.tordetix.slimic.entity.GuardianAngelSlime;
import io.github.tordetix.slimic.entity.HealingSlime;
import io.github.tordetix.slimic.entity.LoggingSlime;
import io.github.tordetix.slimic.entity.MeowSlime;
import io.github.tordetix.slimic.entity.MiningSlime;
import io.github.tordetix.slimic.entity.NextGenerationMiningSlime;
import io.github.tordetix.slimic.entity.NextGenerationTunnelSlime;
import io.github.tordetix.slimic.entity.SaddleSlime;
import io.github.tordetix.slimic.entity.SignalingSlime;
import io.github.tordetix.slimic.entity.SlimeStat;
import io.github.tordetix.slimic.entity.SoggySlime;
import io.github.tordetix.slimic.entity.TransportSlime;
import io.github.tordetix.slimic.entity.TunnelSlime;
import io.github.tordetix.slimic.entity.WarehouseSlime;
import io.github.tordetix.slimic.menu.SlimeMenu;
import io.github.tordetix.slimic.network.ModNetwork;
import io.github.tordetix.slimic.registry.ModEntities;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Widget fields left null, and lists left empty, mark widgets that were not built for the current
 * slime type. m_181908_ and the key handler check for this before touching them.
 */
public final class SlimeScreen extends AbstractContainerScreen<SlimeMenu> {
    private static final ResourceLocation BACKGROUND = SlimeTextures.gui("slime");
    private static final ResourceLocation SLOTS = SlimeTextures.gui("slots");
    private EditBox name;
    private EditBox tunnelSize;
    private Button applyTunnelSize;
    private Button tunnelPageButton;
    /**
     * Becomes true once the tunnel size box has been filled from data(20) after synchronization,
     * so later ticks don't overwrite what the user has typed. It is cleared on every init.
     */
    private boolean tunnelSizeInitialized;
    private final Map<SlimeStat, Button> upgrades = new EnumMap<>(SlimeStat.class);
    /**
     * Keyed by the id that addOrder sends. A later addOrder with the same id replaces the map
     * entry, so only that last button gets its f_93623_ flag updated in m_181908_.
     */
    private final Map<Integer, Button> orders = new HashMap<>();
    private Button previousPage;
    private Button nextPage;
    private Button sortBag;
    /**
     * Holds the last "page/total" text, so the page button tooltips are rebuilt only when it
     * changes.
     */
    private String pageCounter;
    private Button directionButton;
    private Button lightButton;
    private final List<Button> policies = new ArrayList<>();
    private final List<Button> ores = new ArrayList<>();
    private final List<Button> filters = new ArrayList<>();
    private Button targetPageButton;
    /**
     * The 368 by 240 values are used again in m_7286_ as both the drawn size and the texture size
     * of BACKGROUND, and drawVital uses f_97726_ as the right limit. The inventory label in
     * m_280003_ is drawn at the 196, 147 pair.
     */
    public SlimeScreen(SlimeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 368;
        f_97727_ = 240;
        f_97730_ = 196;
        f_97731_ = 147;
    }
    /**
     * Builds every widget for the current slime. The order of the instanceof checks matters only
     * where two branches share an id, a field or a position.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Reset before building, so each run starts with only the widgets it creates here. The
        // null and empty checks later in this class depend on that.
        directionButton = null;
        tunnelSize = null;
        tunnelPageButton = null;
        applyTunnelSize = null;
        tunnelSizeInitialized = false;
        sortBag = null;
        nextPage = null;
        previousPage = null;
        pageCounter = null;
        lightButton = null;
        policies.clear();
        ores.clear();
        upgrades.clear();
        filters.clear();
        targetPageButton = null;
        orders.clear();
        // Policy buttons send 70 plus their index and ore buttons send 80 plus their index. Both
        // groups are shown and enabled per tick from data(20) and data(21).
        if (f_97732_.slime() instanceof NextGenerationMiningSlime) {
            m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.policy"),
                    button -> sendButton(46)).m_252987_(f_97735_ + 282, f_97736_ + 73, 76, 14).m_253136_());
            NextGenerationMiningSlime.Policy[] values = NextGenerationMiningSlime.Policy.values();
            for (int index = 0; index < values.length; index++) {
                // Copied into a separate local so the lambda captures a fixed value for each
                // button.
                int policyButton = index;
                String policyKey = values[index].name().toLowerCase(Locale.ROOT);
                policies.add(m_142416_(Button.m_253074_(Component.m_237115_(
                        "policy.slimic." + policyKey + ".short"),
                        button -> sendButton(70 + policyButton))
                        .m_252987_(f_97735_ + 196 + index * 54, f_97736_ + 90, 52, 15)
                        .m_257505_(Tooltip.m_257550_(
                                Component.m_237115_("policy.slimic." + policyKey)))
                        .m_253136_()));
            }
            List<String> oreKeys = NextGenerationMiningSlime.ORES;
            for (int index = 0; index < oreKeys.size(); index++) {
                int oreButton = index;
                ores.add(m_142416_(Button.m_253074_(Component.m_237115_(
                        "ore.slimic." + oreKeys.get(index)), button -> sendButton(80 + oreButton))
                        .m_252987_(f_97735_ + 196 + index % 3 * 54, f_97736_ + 108 + index / 3 * 11, 52, 10)
                        .m_253136_()));
            }
        }
        // The tunnel page button sends 46, the same id as the policy button above. Its label is
        // switched each tick depending on isPolicyEditor.
        if (f_97732_.slime() instanceof NextGenerationTunnelSlime) {
            tunnelPageButton = m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.tunnel_size"),
                    button -> sendButton(46)).m_252987_(f_97735_ + 196, f_97736_ + 73, 82, 14).m_253136_());
            tunnelSize = new EditBox(f_96547_, f_97735_ + 201, f_97736_ + 106, 76, 18,
                    Component.m_237115_("screen.slimic.tunnel_size"));
            tunnelSize.m_94199_(10);
            // Only digits are accepted, up to 10 of them. Ten digits can exceed the int range:
            // "9999999999" fails parsing, so requestedTunnelSize returns 0 and the value is
            // rejected.
            tunnelSize.m_94153_(text -> text.matches("[0-9]*"));
            tunnelSize.m_257771_(Component.m_237113_("n"));
            m_142416_(tunnelSize);
            applyTunnelSize = m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.apply"),
                    button -> this.applyTunnelSize()).m_252987_(f_97735_ + 284, f_97736_ + 106, 70, 18)
                    .m_257505_(Tooltip.m_257550_(
                            Component.m_237115_("screen.slimic.tunnel_size.help"))).m_253136_());
        }
        // Limited to 32 characters. When m_8077_ is true the box is prefilled from m_7770_;
        // otherwise it starts empty.
        name = new EditBox(f_96547_, f_97735_ + 10, f_97736_ + 25, 140, 18, Component.m_237115_("screen.slimic.name"));
        name.m_94199_(32);
        name.m_257771_(Component.m_237115_("screen.slimic.name"));
        name.m_94144_(f_97732_.slime().m_8077_() ? f_97732_.slime().m_7770_().getString() : "");
        m_142416_(name);
        m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.save"),
                button -> saveName()).m_252987_(f_97735_ + 154, f_97736_ + 25, 30, 18).m_253136_());
        // The "+" rows start at y 80 and step 14 per ordinal, lining up with the stat labels drawn
        // at 83 plus ordinal times 14 in m_280003_. Each button sends the stat's ordinal as its
        // id.
        for (SlimeStat stat : SlimeStat.values()) {
            MutableComponent tooltip = Component.m_237115_("screen.slimic.upgrade_tooltip");
            // Stats for which isUsedBy is false get an extra tooltip line after a newline.
            if (!stat.isUsedBy(f_97732_.slime())) {
                tooltip.m_130946_("\n").m_7220_(Component.m_237115_("screen.slimic.specialization_stat"));
            }
            Button button = m_142416_(Button.m_253074_(Component.m_237113_("+"),
                    unused -> sendButton(stat.ordinal()))
                    .m_252987_(f_97735_ + 166, f_97736_ + 80 + stat.ordinal() * 14, 18, 13)
                    .m_257505_(Tooltip.m_257550_(tooltip)).m_253136_());
            upgrades.put(stat, button);
        }
        // Order buttons sit on the name row at x offsets 196, 252 and 308. The type-specific order
        // always takes the 308 slot.
        addOrder(20, "follow", 196);
        addOrder(21, "wait", 252);
        if (f_97732_.slime() instanceof GlowSlime) {
            // Sends 51, the same id as the MeowSlime button below. Its label is replaced each tick
            // with the on or off key from isActive.
            lightButton = m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.light"),
                    button -> sendButton(51)).m_252987_(f_97735_ + 196, f_97736_ + 89, 100, 18)
                    .m_257505_(Tooltip.m_257550_(
                            Component.m_237115_("item.slimic.glow_slime.tooltip")))
                    .m_253136_());
        }
        // Placed at the same 196, 89 spot as the GlowSlime light button.
        if (f_97732_.slime() instanceof CommandSlime) {
            m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.roster.open"),
                    button -> sendButton(52)).m_252987_(f_97735_ + 196, f_97736_ + 89, 150, 18)
                    .m_257505_(Tooltip.m_257550_(
                            Component.m_237115_("item.slimic.commander_slime.tooltip")))
                    .m_253136_());
        }
        if (f_97732_.slime() instanceof AttentionSlime) {
            addOrder(29, "roam", 308);
        }
        if (f_97732_.slime() instanceof MeowSlime) {
            addOrder(29, "roam", 308);
            m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.active"),
                    button -> sendButton(51)).m_252987_(f_97735_ + 196, f_97736_ + 89, 100, 18)
                    .m_257505_(Tooltip.m_257550_(
                            Component.m_237115_("screen.slimic.meow_help")))
                    .m_253136_());
        }
        if (f_97732_.slime() instanceof TunnelSlime) {
            // Sends 50 and takes the 282, 73 spot also used by the NextGenerationMiningSlime
            // policy button. Its label is refreshed each tick from getTunnelDirection.
            directionButton = m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.direction"),
                    button -> sendButton(50)).m_252987_(f_97735_ + 282, f_97736_ + 73, 76, 14)
                    .m_257505_(Tooltip.m_257550_(
                            Component.m_237115_("screen.slimic.lining_help")))
                    .m_253136_());
        }
        if (f_97732_.slime() instanceof FishingSlime) {
            addOrder(22, "fish", 308);
        }
        if (f_97732_.slime() instanceof SoggySlime) {
            addOrder(29, "roam", 308);
        }
        if (f_97732_.slime() instanceof CombatSlime) {
            addOrder(22, "fight", 308);
            // Sends 46, as the policy and tunnel page buttons do. m_181908_ shows the filters when
            // data(19) equals 1.
            targetPageButton = m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.targets"),
                    button -> sendButton(46)).m_252987_(f_97735_ + 296, f_97736_ + 73, 62, 14).m_253136_());
            for (CombatTarget target : CombatTarget.values()) {
                // Filters form two columns 82 px apart with rows 18 px apart, so target ordinal 3
                // sits at x offset 278 and y offset 107. The label stays empty until the first
                // synchronized tick fills it.
                Button button = Button.m_253074_(Component.m_237119_(),
                        click -> sendButton(40 + target.ordinal()))
                        .m_252987_(f_97735_ + 196 + target.ordinal() % 2 * 82,
                                f_97736_ + 89 + target.ordinal() / 2 * 18, 80, 16).m_253136_();
                button.f_93624_ = false;
                // Filters are added in CombatTarget order, so m_181908_ can look each one up by
                // ordinal.
                filters.add(m_142416_(button));
            }
        }
        if (f_97732_.slime() instanceof SaddleSlime) {
            m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.ride"),
                    button -> sendButton(27)).m_252987_(f_97735_ + 308, f_97736_ + 25, 50, 18).m_253136_());
        }
        if (f_97732_.slime() instanceof HealingSlime) {
            // Several of the checks below add id 22 at x 308. A slime matching more than one check
            // gets several buttons in the same spot, and the orders map keeps only the last.
            addOrder(22, f_97732_.slime() instanceof AbundanceSlime ? "abundance" : "heal", 308);
        }
        if (f_97732_.slime() instanceof FarmingSlime) {
            addOrder(22, "farm", 308);
        }
        if (f_97732_.slime() instanceof LoggingSlime) {
            addOrder(22, "log", 308);
        }
        if (f_97732_.slime() instanceof CleaningSlime) {
            addOrder(22, "clean", 308);
        }
        if (f_97732_.slime() instanceof MiningSlime) {
            addOrder(22, f_97732_.slime() instanceof TunnelSlime ? "tunnel" : "mine", 308);
        }
        if (f_97732_.slime() instanceof SignalingSlime) {
            addOrder(22, "monitor", 308);
            m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.fire_signal"),
                    button -> sendButton(28)).m_252987_(f_97735_ + 222, f_97736_ + 137, 106, 16).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("-"),
                    button -> sendButton(25)).m_252987_(f_97735_ + 196, f_97736_ + 112, 24, 18).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("+"),
                    button -> sendButton(26)).m_252987_(f_97735_ + 334, f_97736_ + 112, 24, 18).m_253136_());
        }
        if (f_97732_.slime() instanceof TransportSlime) {
            addOrder(22, f_97732_.slime() instanceof WarehouseSlime ? "store" : "transport", 308);
        }
        if (f_97732_.slime() instanceof BagSlime) {
            // The sort and page buttons sit 3 px above y offset 147. Their f_93624_ flags follow
            // isBagVisible each tick.
            sortBag = m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.sort_bag"),
                    button -> sendButton(30)).m_252987_(f_97735_ + 254, f_97736_ + 147 - 3, 32, 12)
                    .m_257505_(Tooltip.m_257550_(
                            Component.m_237115_("screen.slimic.sort_bag.tooltip"))).m_253136_());
            previousPage = m_142416_(Button.m_253074_(Component.m_237113_("<"),
                    button -> sendButton(23)).m_252987_(f_97735_ + 288, f_97736_ + 147 - 3, 12, 12)
                    .m_257505_(Tooltip.m_257550_(
                            Component.m_237115_("screen.slimic.previous_page"))).m_253136_());
            nextPage = m_142416_(Button.m_253074_(Component.m_237113_(">"),
                    button -> sendButton(24)).m_252987_(f_97735_ + 346, f_97736_ + 147 - 3, 12, 12)
                    .m_257505_(Tooltip.m_257550_(
                            Component.m_237115_("screen.slimic.next_page"))).m_253136_());
        }
    }
    /**
     * Puts a 50 by 18 button on the name row at the given x offset and records it under orderId,
     * so m_181908_ can disable the one matching data(14).
     */
    private void addOrder(int orderId, String key, int x) {
        orders.put(orderId, m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic." + key),
                button -> sendButton(orderId)).m_252987_(f_97735_ + x, f_97736_ + 25, 50, 18).m_253136_()));
    }
    /**
     * When f_96541_ or its f_91072_ is null, the click is dropped with no message. Otherwise the
     * id is sent together with f_38840_.
     */
    private void sendButton(int buttonId) {
        if (f_96541_ != null && f_96541_.f_91072_ != null) {
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, buttonId);
        }
    }
    /**
     * Returns 0 for an empty box or text that doesn't parse, including overflow. Since 0 is below
     * the minimum of 1, every caller rejects it.
     */
    private int requestedTunnelSize() {
        try {
            return Integer.parseInt(tunnelSize.m_94155_());
        } catch (NumberFormatException exception) {
            return 0;
        }
    }
    /**
     * Sends only when the value lies between 1 and maximumTunnelSize, inclusive. Enter in the box
     * and the apply button both end here, so both use the same range check.
     */
    private void applyTunnelSize() {
        if (f_97732_.slime() instanceof NextGenerationTunnelSlime
                && requestedTunnelSize() >= 1 && requestedTunnelSize() <= ((NextGenerationTunnelSlime) f_97732_.slime()).maximumTunnelSize()) {
            ModNetwork.CHANNEL.sendToServer(
                    new ModNetwork.TunnelSize(
                            f_97732_.f_38840_, requestedTunnelSize()));
        }
    }
    /**
     * The text is sent as typed, including an empty string. The only length bound is the
     * 32-character limit on the box.
     */
    private void saveName() {
        ModNetwork.CHANNEL.sendToServer(
                new ModNetwork.RenameSlime(f_97732_.f_38840_, name.m_94155_()));
    }
    /**
     * Per-tick update. The tunnel, policy and ore widgets are refreshed before the liveness and
     * synchronization checks, so they update even before the first sync.
     */
    @Override
    protected void m_181908_() {
        super.m_181908_();
        if (tunnelSize != null && f_97732_.slime() instanceof NextGenerationTunnelSlime) {
            // The box is filled once, on the first tick after synchronization. Without the flag,
            // each tick would reset what the user typed.
            if (!tunnelSizeInitialized && f_97732_.isSynchronized()) {
                tunnelSize.m_94144_(Integer.toString(f_97732_.data(20)));
                tunnelSizeInitialized = true;
            }
            tunnelSize.f_93624_ = applyTunnelSize.f_93624_ = f_97732_.isPolicyEditor();
            tunnelPageButton.m_93666_(Component.m_237115_(f_97732_.isPolicyEditor()
                    ? "screen.slimic.bag.short" : "screen.slimic.tunnel_size"));
            int requested = requestedTunnelSize();
            // Apply is enabled only for an in-range value that differs from data(20). For example,
            // with data(20) at 3, typing "3" disables it and "4" enables it if maximumTunnelSize
            // is at least 4.
            applyTunnelSize.f_93623_ = f_97732_.isSynchronized() && requested >= 1
                    && requested <= ((NextGenerationTunnelSlime) f_97732_.slime()).maximumTunnelSize()
                    && requested != f_97732_.data(20);
        }
        for (int index = 0; index < policies.size(); index++) {
            policies.get(index).f_93624_ = f_97732_.isPolicyEditor();
            // The button whose index equals data(20) is disabled, which marks it as the current
            // policy.
            policies.get(index).f_93623_ = f_97732_.isSynchronized() && f_97732_.data(20) != index;
        }
        for (int index = 0; index < ores.size(); index++) {
            Button button = ores.get(index);
            button.f_93624_ = f_97732_.isPolicyEditor();
            // Ore buttons are enabled only while data(20) equals 2.
            button.f_93623_ = f_97732_.isSynchronized() && f_97732_.data(20) == 2;
            // Bit "index" of data(21) adds a check-mark prefix. For example, data(21) of 5 (binary
            // 101) marks ores 0 and 2.
            button.m_93666_(Component.m_237113_((f_97732_.data(21) & 1 << index) != 0 ? "✓ " : "")
                    .m_7220_(Component.m_237115_("ore.slimic." + NextGenerationMiningSlime.ORES.get(index))));
        }
        // Closes the screen when m_6084_ is false or m_213877_ is true. The return skips the
        // remaining updates on that tick.
        if (!f_97732_.slime().m_6084_() || f_97732_.slime().m_213877_()) {
            m_7379_();
            return;
        }
        // Everything below reads synchronized data, so it waits until isSynchronized is true. That
        // includes ticking the name box.
        if (!f_97732_.isSynchronized()) {
            return;
        }
        name.m_94120_();
        if (lightButton != null && f_97732_.slime() instanceof GlowSlime) {
            lightButton.m_93666_(Component.m_237115_("screen.slimic.light_"
                    + (((GlowSlime) f_97732_.slime()).isActive() ? "on" : "off")));
        }
        // Upgrade buttons are enabled while data(9) is above zero and the stat's level is below
        // maxLevel.
        upgrades.forEach((stat, button) -> button.f_93623_ = f_97732_.data(9) > 0
                && f_97732_.slime().getStatLevel(stat) < stat.maxLevel());
        // Disables the order button whose id equals data(14).
        orders.forEach((id, button) -> button.f_93623_ = f_97732_.data(14) != id);
        if (targetPageButton != null) {
            // When data(19) equals 1 the filters are shown. Each filter's label reads its bit of
            // data(18), so data(18) of 2 enables only target ordinal 1.
            boolean page = f_97732_.data(19) == 1;
            targetPageButton.m_93666_(Component.m_237115_(page ? "screen.slimic.bag_tab" : "screen.slimic.targets"));
            for (CombatTarget target : CombatTarget.values()) {
                Button button = filters.get(target.ordinal());
                button.f_93624_ = page;
                boolean enabled = (f_97732_.data(18) & 1 << target.ordinal()) != 0;
                button.m_93666_(Component.m_237110_(enabled ? "screen.slimic.target_enabled"
                        : "screen.slimic.target_disabled", Component.m_237115_("target.slimic." + target.key())));
            }
        }
        if (directionButton != null && f_97732_.slime() instanceof TunnelSlime) {
            directionButton.m_93666_(Component.m_237115_("direction.slimic."
                    + ((TunnelSlime) f_97732_.slime()).getTunnelDirection().m_122433_()));
        }
        if (sortBag != null) {
            sortBag.f_93624_ = f_97732_.isBagVisible();
            sortBag.f_93623_ = f_97732_.isSynchronized();
        }
        if (previousPage != null) {
            // data(16) is zero-based. For example, with page 0 of 3, previous is disabled, next is
            // enabled and the counter reads "1/3".
            previousPage.f_93624_ = nextPage.f_93624_ = f_97732_.isBagVisible() && f_97732_.bagPages() > 1;
            previousPage.f_93623_ = f_97732_.data(16) > 0;
            nextPage.f_93623_ = f_97732_.data(16) + 1 < f_97732_.bagPages();
            // Evaluated left to right, so data(16) + 1 is an int sum before it is joined as text;
            // data(16) of 2 gives "3/".
            String counter = f_97732_.data(16) + 1 + "/" + f_97732_.bagPages();
            if (!counter.equals(pageCounter)) {
                pageCounter = counter;
                previousPage.m_257544_(Tooltip.m_257550_(Component.m_237115_("screen.slimic.previous_page").m_130946_("\n").m_130946_(counter)));
                nextPage.m_257544_(Tooltip.m_257550_(Component.m_237115_("screen.slimic.next_page").m_130946_("\n").m_130946_(counter)));
            }
        }
    }
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // 256 is escape, 257 and 335 are enter and keypad enter
        if (tunnelSize != null && tunnelSize.m_93696_() && keyCode != 256) {
            // Enter or keypad enter applies the value instead of being typed into the box.
            if (keyCode == 257 || keyCode == 335) {
                applyTunnelSize();
                return true;
            }
            return tunnelSize.m_7933_(keyCode, scanCode, modifiers);
        }
        // Same routing for the name box, where enter saves the name.
        if (name.m_93696_() && keyCode != 256) {
            if (keyCode == 257 || keyCode == 335) {
                saveName();
                return true;
            }
            return name.m_7933_(keyCode, scanCode, modifiers);
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
    /**
     * Draws the background first, then slot frames. The frames are placed relative to left and
     * top, while m_280003_ uses offsets without them.
     */
    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = f_97735_;
        int top = f_97736_;
        graphics.m_280163_(BACKGROUND, left, top, 0.0F, 0.0F, f_97726_, f_97727_, f_97726_, f_97727_);
        // Shows a 3 by 9 grid of frames from the right half of SLOTS (u 18), starting at offsets
        // 196, 90 and stepping 18 px.
        if (f_97732_.isBagVisible()) {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 9; column++) {
                    int x = left + 196 + column * 18;
                    int y = top + 90 + row * 18;
                    graphics.m_280163_(SLOTS, x - 1, y - 1, 18.0F, 0.0F, 18, 18, 36, 18);
                }
            }
        }
        for (Slot slot : f_97732_.f_38839_) {
            // Slots for which m_6659_ returns false get no frame.
            if (!slot.m_6659_()) {
                continue;
            }
            // Uses the left half of SLOTS (u 0), shifted 1 px up and left so the 18 px frame
            // surrounds the slot position.
            graphics.m_280163_(SLOTS, left + slot.f_40220_ - 1, top + slot.f_40221_ - 1, 0.0F, 0.0F, 18, 18, 36, 18);
        }
    }
    /**
     * Values of magnitude one million or more switch to "%.2e", so 2500000 prints as "2.50e+06".
     * Locale.ROOT keeps a dot as the decimal separator.
     */
    private static String formatNumber(double value, String format) {
        return String.format(Locale.ROOT, Math.abs(value) >= 1_000_000.0 ? "%.2e" : format, value);
    }
    private void drawVital(GuiGraphics graphics, Component text, int x, int y) {
        // Shrinks the text to fit between x and 10 px before f_97726_, and never enlarges it. With
        // x at 254 the room is 104 px, so 130 px of text is scaled to 0.8. Math.max(1, ...) avoids
        // dividing by zero for empty text.
        float scale = Math.min(1.0F, (f_97726_ - x - 10.0F) / Math.max(1, f_96547_.m_92852_(text)));
        // The scale is applied inside a pose push/pop, so it doesn't affect later drawing.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x, y, 0.0F);
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        graphics.m_280614_(f_96547_, text, 0, 0, 0xFFE5E9E9, false);
        graphics.m_280168_().m_85849_();
    }
    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_97732_.slime().m_5446_(), 10, 7, 0xFFE9F6DF, false);
        MutableComponent points = Component.m_237110_("screen.slimic.points", f_97732_.points());
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(10.0F, 51.0F, 0.0F);
        // Shrinks the points line to at most 174 px, the same width as the hover area checked in
        // m_88315_.
        float pointScale = Math.min(1.0F, 174.0F / Math.max(1, f_96547_.m_92852_(points)));
        graphics.m_280168_().m_85841_(pointScale, pointScale, 1.0F);
        graphics.m_280614_(f_96547_, points, 0, 0, 0xFFFFD77E, false);
        graphics.m_280168_().m_85849_();
        graphics.m_280614_(f_96547_, Component.m_237110_("screen.slimic.activity",
                f_97732_.data(10), f_97732_.data(11)), 10, 65, 0xFFA3B7BC, false);
        for (SlimeStat stat : SlimeStat.values()) {
            int y = 83 + stat.ordinal() * 14;
            graphics.m_280614_(f_96547_, Component.m_237115_(stat.translationKey()), 10, y, 0xFFE2E9E9, false);
            double value = f_97732_.value(stat);
            // MOVEMENT_SPEED uses three decimals, and WORK_SPEED and REACH use two. Other stats
            // print whole numbers with no decimals and fractions with two, so 20.0 shows "20" and
            // 1.5 shows "1.50".
            String suffix = formatNumber(value, stat == SlimeStat.MOVEMENT_SPEED ? "%.3f"
                    : stat == SlimeStat.WORK_SPEED || stat == SlimeStat.REACH ? "%.2f"
                    : value == Math.rint(value) ? "%.0f" : "%.2f");
            // Right-aligned to end at x 158, just left of the "+" buttons at 166.
            graphics.m_280056_(f_96547_, suffix, 158 - f_96547_.m_92895_(suffix), y, 0xFF9DE080, false);
        }
        // The x offset comes from the first matching type: 254, then 236, then 218, else 196. The
        // stamina call repeats the same chain, so both have to be changed together.
        drawVital(graphics, Component.m_237110_("screen.slimic.health",
                formatNumber(f_97732_.health(), "%.1f"), formatNumber(f_97732_.value(SlimeStat.HEALTH), "%.0f")),
                f_97732_.slime() instanceof CombatSlime || f_97732_.slime() instanceof SaddleSlime
                || f_97732_.slime() instanceof TunnelSlime ? 254
                : f_97732_.slime() instanceof MiningSlime ? 236
                : f_97732_.slime() instanceof FieldSlime || f_97732_.slime() instanceof GuardianAngelSlime
                || f_97732_.slime() instanceof FishingSlime ? 218 : 196, 49);
        drawVital(graphics, Component.m_237110_("screen.slimic.stamina",
                formatNumber(f_97732_.stamina(), "%.1f"), formatNumber(f_97732_.value(SlimeStat.STAMINA), "%.0f")),
                f_97732_.slime() instanceof CombatSlime || f_97732_.slime() instanceof SaddleSlime
                || f_97732_.slime() instanceof TunnelSlime ? 254
                : f_97732_.slime() instanceof MiningSlime ? 236
                : f_97732_.slime() instanceof FieldSlime || f_97732_.slime() instanceof GuardianAngelSlime
                || f_97732_.slime() instanceof FishingSlime ? 218 : 196, 62);
        // In policy-editor mode, the tunnel and non-tunnel branches are told apart only by whether
        // tunnelSize was built.
        if (f_97732_.isPolicyEditor()) {
            if (tunnelSize == null) {
                graphics.m_280614_(f_96547_, Component.m_237115_("screen.slimic.policy"), 196, 78, 0xFFE5E9E9, false);
            }
            if (tunnelSize != null) {
                // data(20) is passed twice, filling both arguments of the translation.
                graphics.m_280614_(f_96547_, Component.m_237110_("screen.slimic.tunnel_size.current",
                        f_97732_.data(20), f_97732_.data(20)), 196, 90, 0xFFB4C9D1, false);
                graphics.m_280614_(f_96547_, Component.m_237115_("screen.slimic.tunnel_size.note"),
                        196, 130, 0xFFB4C9D1, false);
                graphics.m_280614_(f_96547_, Component.m_237110_("screen.slimic.tunnel_size.range",
                        ((NextGenerationTunnelSlime) f_97732_.slime()).maximumTunnelSize()),
                        196, 141, 0xFFB4C9D1, false);
            }
        } else if (f_97732_.slime() instanceof BagSlime) {
            // The title reads "bag" with the capacity while the bag is visible; otherwise it reads
            // "targets".
            if (tunnelSize == null) {
                graphics.m_280614_(f_96547_, f_97732_.isBagVisible()
                        ? Component.m_237110_("screen.slimic.bag", (int) f_97732_.value(SlimeStat.CAPACITY))
                        : Component.m_237115_("screen.slimic.targets"), 196, 78, 0xFFE5E9E9, false);
            }
            // The status enum comes from the first matching type, with MiningSlime.Status as the
            // fallback. The order matters for slimes that match several checks.
            Enum<?>[] statuses = f_97732_.slime() instanceof FishingSlime
                    ? FishingSlime.Status.values() : f_97732_.slime() instanceof TunnelSlime
                    ? TunnelSlime.Status.values() : f_97732_.slime() instanceof HealingSlime
                    ? HealingSlime.Status.values() : f_97732_.slime() instanceof FieldSlime
                    ? FieldSlime.Status.values() : f_97732_.slime() instanceof TransportSlime
                    ? TransportSlime.Status.values() : f_97732_.slime() instanceof CombatSlime
                    ? CombatSlime.Status.values() : f_97732_.slime() instanceof CleaningSlime
                    ? CleaningSlime.Status.values() : MiningSlime.Status.values();
            // data(15) is clamped into the enum's range. For example, -1 maps to the first
            // constant and any value past the end maps to the last.
            String status = statuses[Math.min(statuses.length - 1,
                    Math.max(0, f_97732_.data(15)))].name().toLowerCase(Locale.ROOT);
            // A LoggingSlime in the no_seeds status that needs a sapling names the sapling and its
            // count instead of the generic text.
            if (f_97732_.slime() instanceof LoggingSlime logger
                    && status.equals("no_seeds") && !logger.getRequiredSapling().m_41619_()) {
                graphics.m_280554_(f_96547_, Component.m_237110_(
                        "status.slimic.lumberjack.saplings", logger.getRequiredSapling().m_41786_(),
                        logger.getRequiredSaplingCount()),
                        10, 216, 174, 0xFFB4C9D1);
            } else {
                // The key prefix follows a check order similar to the enum choice, but splits
                // FieldSlime into farmer or lumberjack and checks WarehouseSlime first. An empty
                // prefix leaves just "status.slimic." plus the status name.
                graphics.m_280554_(f_96547_, Component.m_237115_("status.slimic."
                        + (f_97732_.slime() instanceof FishingSlime ? "fishing."
                        : f_97732_.slime() instanceof TunnelSlime ? "tunnel."
                        : f_97732_.slime() instanceof HealingSlime ? "healing."
                        : f_97732_.slime() instanceof WarehouseSlime ? "warehouse."
                        : f_97732_.slime() instanceof FieldSlime
                        ? f_97732_.slime() instanceof FarmingSlime ? "farmer." : "lumberjack."
                        : f_97732_.slime() instanceof TransportSlime ? "transport."
                        : f_97732_.slime() instanceof CombatSlime ? "combat."
                        : f_97732_.slime() instanceof CleaningSlime ? "cleaning." : "") + status),
                        10, 216, 174, 0xFFB4C9D1);
            }
            // The counter is scaled to at most 42 px and drawn at x 323. That is the midpoint
            // between the previous button's right edge (288 + 12 = 300) and the next button's left
            // edge (346).
            if (f_97732_.isBagVisible() && f_97732_.bagPages() > 1) {
                String counter = f_97732_.data(16) + 1 + "/" + f_97732_.bagPages();
                float scale = Math.min(1.0F, 42.0F / Math.max(1, f_96547_.m_92895_(counter)));
                graphics.m_280168_().m_85836_();
                graphics.m_280168_().m_252880_(323.0F, 147.0F, 0.0F);
                graphics.m_280168_().m_85841_(scale, scale, 1.0F);
                graphics.m_280137_(f_96547_, counter, 0, 0, 0xFFE5E9E9);
                graphics.m_280168_().m_85849_();
            }
        } else if (f_97732_.slime() instanceof MeowSlime) {
            graphics.m_280554_(f_96547_, Component.m_237110_("screen.slimic.meow_state",
                    Component.m_237115_(((MeowSlime) f_97732_.slime()).isActive()
                    ? "screen.slimic.enabled" : "screen.slimic.disabled")),
                    196, 112, 162, 0xFFB4C9D1);
        } else if (f_97732_.slime() instanceof SoggySlime) {
            graphics.m_280554_(f_96547_, Component.m_237115_("screen.slimic.soggy_info"),
                    196, 84, 162, 0xFFB4C9D1);
            // Reads data(14) against order ids 29 and 21, the roam and wait ids added in m_7856_.
            // Any other value shows following.
            graphics.m_280554_(f_96547_, Component.m_237115_(
                    f_97732_.data(14) == 29 ? "status.slimic.roaming"
                    : f_97732_.data(14) == 21 ? "status.slimic.waiting" : "status.slimic.following"),
                    10, 216, 174, 0xFFB4C9D1);
        } else if (f_97732_.slime() instanceof GuardianAngelSlime) {
            graphics.m_280554_(f_96547_, Component.m_237115_("screen.slimic.guardian_help"),
                    196, 84, 162, 0xFFB4C9D1);
        } else if (f_97732_.slime() instanceof SaddleSlime) {
            graphics.m_280554_(f_96547_, Component.m_237115_("screen.slimic.saddle_help"),
                    196, 84, 162, 0xFFB4C9D1);
        } else if (f_97732_.slime() instanceof SignalingSlime) {
            graphics.m_280554_(f_96547_, Component.m_237115_("screen.slimic.herald_help"),
                    196, 84, 162, 0xFFB4C9D1);
            // data(17) is drawn between the "-" and "+" buttons, which send 25 and 26.
            graphics.m_280653_(f_96547_, Component.m_237110_("screen.slimic.alert_minutes",
                    f_97732_.data(17)), 275, 117, 0xFFE5E9E9);
        } else if (f_97732_.slime() instanceof GlowSlime || f_97732_.slime() instanceof CommandSlime) {
            graphics.m_280554_(f_96547_, Component.m_237115_(f_97732_.slime() instanceof GlowSlime
                    ? "screen.slimic.glow_help" : "screen.slimic.command_help"),
                    196, 112, 162, 0xFFB4C9D1);
        } else if (f_97732_.slime() instanceof EnderSlime) {
            graphics.m_280554_(f_96547_, Component.m_237115_("screen.slimic.ender_help"),
                    196, 84, 162, 0xFFB4C9D1);
        } else if (f_97732_.slime().m_6095_() == ModEntities.FRIENDLY_SLIME.get()
                || f_97732_.slime() instanceof AttentionSlime) {
            // Only the base FRIENDLY_SLIME type and AttentionSlime reach this hint. Types matched
            // by an earlier branch show their own text instead.
            graphics.m_280554_(f_96547_, Component.m_237115_("screen.slimic.specialize"),
                    196, 88, 162, 0xFFB4C9D1);
        }
        // The f_169604_ label is hidden in policy-editor mode and drawn at the position set in the
        // constructor.
        if (!f_97732_.isPolicyEditor()) {
            graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0xFFE2E9E9, false);
        }
    }
    /**
     * m_280273_ draws before super, so the screen is drawn on top of it. At most one tooltip is
     * drawn, and the first matching condition wins.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // The hover box spans offsets 10 to 184 by 50 to 62, covering the points line drawn at y
        // 51 with a width of at most 174.
        if (mouseX >= f_97735_ + 10 && mouseX < f_97735_ + 184 && mouseY >= f_97736_ + 50 && mouseY < f_97736_ + 62) {
            graphics.m_280557_(f_96547_, Component.m_237110_("screen.slimic.points", f_97732_.points())
                    .m_130946_("\n").m_7220_(Component.m_237115_("item.slimic.synthesis.unspent")), mouseX, mouseY);
        } else if (f_97734_ != null && f_97734_.f_40219_ == 2
                && f_97732_.slime() instanceof TunnelSlime) {
            // For a TunnelSlime, hovering the slot with f_40219_ equal to 2 shows the lining help
            // wrapped at 220 px in place of the default tooltip.
            graphics.m_280245_(f_96547_, f_96547_.m_92923_(Component.m_237115_(
                    "screen.slimic.lining_help"), 220), mouseX, mouseY);
        } else {
            m_280072_(graphics, mouseX, mouseY);
        }
    }
}
