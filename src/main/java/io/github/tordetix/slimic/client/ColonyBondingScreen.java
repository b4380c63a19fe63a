/*
 * Container screen for ColonyBondingMenu that shows two member columns, a bonding preview, a
 * status message and three action buttons. The buttons forward action indices 0, 1 and 2 for the
 * menu to handle. Their active state is recomputed every tick from the menu's problem() and
 * pending(). Member data comes from records(): if slot 0 holds a bound item, its stored member
 * list is used with the stat points averaged; otherwise each of slots 0 and 1 supplies its own
 * SlimeData. The status line is truncated to fit, and its full text appears as a tooltip when
 * hovered.
 */
package io.github.tordetix.slimic.client;

import io.github.tordetix.slimic.menu.ColonyBondingMenu;
import io.github.tordetix.slimic.world.ColonyBonding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Shows both colony members' saved vitals and cargo with a preview of the bonding result. */
public final class ColonyBondingScreen extends AbstractContainerScreen<ColonyBondingMenu> {
    private Button bind;
    private Button unbind;
    private Button recover;

    public ColonyBondingScreen(ColonyBondingMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 320;
        f_97727_ = 240;
        // These coordinates are reused at 311 to place the f_169604_ label.
        f_97730_ = 79;
        f_97731_ = 147;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Three 92-wide buttons at x 12, 114 and 216 relative to the panel; the last ends at 308,
        // inside the 320 width.
        bind = button("bind", 0, 12, 124, 92);
        unbind = button("unbind", 1, 114, 124, 92);
        recover = button("recover", 2, 216, 124, 92);
        // Only bind and unbind carry the retained tooltip; recover has none.
        bind.m_257544_(Tooltip.m_257550_(Component.m_237115_("screen.slimic.bonding.retained")));
        unbind.m_257544_(Tooltip.m_257550_(Component.m_237115_("screen.slimic.bonding.retained")));
    }

    private Button button(String name, int action, int x, int y, int width) {
        return m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.bonding." + name),
                button -> {
                    // The send is skipped when either client field is null, so a click then does
                    // nothing.
                    if (f_96541_ != null && f_96541_.f_91072_ != null) {
                        f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, action);
                    }
                }).m_252987_(f_97735_ + x, f_97736_ + y, width, 20).m_253136_());
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // Each button is enabled only in its own state: bind for READY, unbind for READY_UNBIND,
        // recover while pending() is true.
        bind.f_93623_ = f_97732_.problem() == ColonyBonding.Problem.READY;
        unbind.f_93623_ = f_97732_.problem() == ColonyBonding.Problem.READY_UNBIND;
        recover.f_93623_ = f_97732_.pending();
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partial, int mouseX, int mouseY) {
        // Dark border fill, then a lighter panel inset by 2 pixels on every side.
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF23322F);
        graphics.m_280509_(f_97735_ + 2, f_97736_ + 2,
                f_97735_ + f_97726_ - 2, f_97736_ + f_97727_ - 2, 0xFF34453E);
        // Each slot gets an 18×18 dark frame with a 16×16 lighter well on top.
        for (Slot slot : f_97732_.f_38839_) {
            graphics.m_280509_(f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1,
                    f_97735_ + slot.f_40220_ + 17, f_97736_ + slot.f_40221_ + 17, 0xFF131F1B);
            graphics.m_280509_(f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_,
                    f_97735_ + slot.f_40220_ + 16, f_97736_ + slot.f_40221_ + 16, 0xFF879B8D);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, 12, 8, 0xFFF0EAD1, false);
        List<CompoundTag> records = records();
        for (int index = 0; index < records.size(); index++) {
            CompoundTag record = records.get(index);
            // Columns start at x 14 and 174; records() never returns more than two entries.
            int left = 14 + index * 160;
            // CustomName is parsed as serialized component JSON; a null parse result falls back to
            // the numbered member label at 291.
            Component name = record.m_128441_("CustomName")
                    ? Component.Serializer.m_130701_(record.m_128461_("CustomName"))
                    : Component.m_237110_("screen.slimic.bonding.member", new Object[]{index + 1});
            if (name == null) name = Component.m_237110_("screen.slimic.bonding.member", new Object[]{index + 1});
            // The name is cut to 140 pixels so it stays inside its 160-pixel column.
            g.m_280056_(f_96547_, f_96547_.m_92834_(name.getString(), 140), left, 24, 0xFFFFDC89, false);
            g.m_280614_(f_96547_, Component.m_237110_("screen.slimic.bonding.vitals",
                    new Object[]{compact(record.m_128457_("Health")), compact(record.m_128457_("Stamina"))}),
                    left, 60, 0xFFD5DFD2, false);
            g.m_280614_(f_96547_, Component.m_237110_("screen.slimic.bonding.points",
                    new Object[]{compact(record.m_128454_("StatPoints"))}), left, 70, 0xFFD5DFD2, false);
            // Counts the compound entries (type 10) in Items of TransportBag if present, otherwise
            // of CombatBag; a missing bag counts as 0.
            String bag = record.m_128441_("TransportBag") ? "TransportBag" : "CombatBag";
            g.m_280614_(f_96547_, Component.m_237110_("screen.slimic.bonding.cargo",
                    new Object[]{record.m_128469_(bag).m_128437_("Items", 10).size()}),
                    left, 80, 0xFFD5DFD2, false);
        }
        g.m_280614_(f_96547_, Component.m_237110_("screen.slimic.bonding.preview",
                new Object[]{compact(f_97732_.previewValue(2)), compact(f_97732_.previewValue(3))}),
                14, 91, 0xFFFFDC89, false);
        g.m_280614_(f_96547_, Component.m_237110_("screen.slimic.bonding.performance",
                new Object[]{compact(f_97732_.previewValue(4)), compact(f_97732_.previewValue(5))}),
                14, 101, 0xFFD5DFD2, false);
        // The message is cut to 292 pixels; the full text is shown on hover by the check at 347.
        g.m_280056_(f_96547_, f_96547_.m_92834_(ColonyBondingMenu.message(f_97732_.problem()).getString(), 292),
                14, 112, 0xFFE6E9E1, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0xFFD5DFD2, false);
    }

    private List<CompoundTag> records() {
        ItemStack first = f_97732_.m_38853_(0).m_7993_();
        List<CompoundTag> result = new ArrayList<>();
        // A bound item in slot 0 stores both members in its own tag, so slot 1 is not read on this
        // path.
        if (ColonyBonding.bound(first) && first.m_41782_()) {
            ListTag list = first.m_41783_().m_128469_("SlimeData").m_128469_("ColonyMembers")
                    .m_128437_("Members", 10);
            for (int i = 0; i < Math.min(2, list.size()); i++) result.add(list.m_128728_(i).m_6426_());
            // With fewer than two stored members, no averaging happens and the points are shown as
            // stored.
            if (result.size() == 2) {
                // Bound members share the overflow-safe average of their stat points.
                long firstPoints = Math.max(0L, result.get(0).m_128454_("StatPoints"));
                long secondPoints = Math.max(0L, result.get(1).m_128454_("StatPoints"));
                // Halving each value before adding avoids overflow near Long.MAX_VALUE, and
                // negatives are clamped to 0 first, e.g. 7 and 4 give 3 + 2 + (1 + 0) / 2 = 5, the
                // floor of 5.5.
                long shared = firstPoints / 2L + secondPoints / 2L + (firstPoints % 2L + secondPoints % 2L) / 2L;
                for (CompoundTag record : result) record.m_128356_("StatPoints", shared);
            }
        } else {
            for (int i = 0; i < 2; i++) {
                ItemStack item = f_97732_.m_38853_(i).m_7993_();
                // A stack without a tag yields an empty CompoundTag, so that column shows the
                // fallback member name.
                result.add(item.m_41782_() ? item.m_41783_().m_128469_("SlimeData") : new CompoundTag());
            }
        }
        return result;
    }

    private static String compact(double value) {
        // Values of a million or more get one significant digit in exponent form, e.g. 1,200,000
        // becomes "1e+06"; smaller whole numbers print with no decimals ("12") and others with one
        // ("12.3").
        return value >= 1_000_000.0 ? String.format(Locale.ROOT, "%.1g", value)
                : String.format(Locale.ROOT, value == Math.rint(value) ? "%.0f" : "%.1f", value);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        // The background is drawn before super and the tooltips after it, so the tooltips sit on
        // top.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partial);
        m_280072_(graphics, mouseX, mouseY);
        // The hover zone spans x 14–306 and y 112–122 relative to the panel, matching the status
        // line drawn at y 112.
        if (mouseX >= f_97735_ + 14 && mouseX < f_97735_ + 306
                && mouseY >= f_97736_ + 112 && mouseY < f_97736_ + 122) {
            graphics.m_280557_(f_96547_, ColonyBondingMenu.message(f_97732_.problem()), mouseX, mouseY);
        }
    }
}
