/*
 * Edits a slime's tuned stats, current health, current stamina and points in text boxes, then
 * sends them in a ModNetwork.CreativeTuneSlime message. The fields list holds one box per
 * SlimeStat in ordinal order followed by health, stamina and points, and the fixed indexes 9 to 11
 * and the nine-value array rely on SlimeStat having nine constants. m_7856_ builds the boxes,
 * m_181908_ loads the menu's values once they arrive and re-validates every tick to enable apply,
 * and m_280003_ picks a status line from the menu's result code and the same input checks.
 */
package io.github.tordetix.slimic.client;

import io.github.tordetix.slimic.entity.SlimeStat;
import io.github.tordetix.slimic.menu.CreativeSlimeTunerMenu;
import io.github.tordetix.slimic.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/** Creative-mode editor for a slime's tuned stats, current health, stamina and points. */
public final class CreativeSlimeTunerScreen extends AbstractContainerScreen<CreativeSlimeTunerMenu> {
    private static final ResourceLocation BACKGROUND = SlimeTextures.gui("creative_tuner");
    private final List<EditBox> fields = new ArrayList<>();
    private Button apply;
    /**
     * Becomes true once the menu's values have been copied into the boxes; reset in m_7856_ so the
     * new boxes are filled again.
     */
    private boolean loaded;

    public CreativeSlimeTunerScreen(CreativeSlimeTunerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 360;
        f_97727_ = 230;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Cleared so box indexes start at 0 again; field order decides which index holds which
        // value.
        fields.clear();
        for (SlimeStat stat : SlimeStat.values()) {
            // One box per stat, 18 pixels apart by ordinal, with a tooltip showing the stat's
            // recommended range.
            EditBox box = field(110, 38 + stat.ordinal() * 18, stat.translationKey());
            box.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.slimic.recommended_range",
                    stat.minTunedValue(), stat.maxTunedValue())));
        }
        // Added after the stat loop so these three land at indexes 9, 10 and 11.
        field(280, 38, "screen.slimic.current_health");
        field(280, 56, "screen.slimic.current_stamina");
        field(280, 74, "screen.slimic.points_label");
        apply = m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.apply"),
                button -> apply()).m_252987_(f_97735_ + 192, f_97736_ + 184, 72, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.refresh"),
                button -> refresh()).m_252987_(f_97735_ + 274, f_97736_ + 184, 72, 20).m_253136_());
        loaded = false;
    }

    private EditBox field(int x, int y, String key) {
        EditBox box = m_142416_(new EditBox(f_96547_, f_97735_ + x, f_97736_ + y, 64, 16,
                Component.m_237115_(key)));
        box.m_94199_(64);
        fields.add(box);
        return box;
    }

    /**
     * Overwrites any typed edits with the menu's current values.
     */
    private void refresh() {
        for (SlimeStat stat : SlimeStat.values()) {
            fields.get(stat.ordinal()).m_94144_(Double.toString(f_97732_.value(stat)));
        }
        fields.get(9).m_94144_(Float.toString(f_97732_.health()));
        fields.get(10).m_94144_(Float.toString(f_97732_.stamina()));
        fields.get(11).m_94144_(Long.toString(f_97732_.points()));
    }

    /**
     * Parses every box and sends nothing if any value fails to parse, health or stamina is
     * non-finite or negative, points are negative, or a stat fails acceptsTunedValue; these are
     * the checks validInput uses to enable the button.
     */
    private void apply() {
        try {
            double[] values = new double[9];
            for (int i = 0; i < 9; i++) {
                values[i] = Double.parseDouble(fields.get(i).m_94155_());
            }
            float health = Float.parseFloat(fields.get(9).m_94155_());
            float stamina = Float.parseFloat(fields.get(10).m_94155_());
            long points = Long.parseLong(fields.get(11).m_94155_());
            if (!Float.isFinite(health) || !Float.isFinite(stamina) || health < 0F || stamina < 0F
                    || points < 0L) {
                return;
            }
            for (SlimeStat stat : SlimeStat.values()) {
                if (!stat.acceptsTunedValue(values[stat.ordinal()])) {
                    return;
                }
            }
            ModNetwork.CHANNEL.sendToServer(new ModNetwork.CreativeTuneSlime(
                    f_97732_.f_38840_, values, health, stamina, points));
        } catch (NumberFormatException invalid) {
            // Validation below keeps the action disabled until fixed.
        }
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        fields.forEach(EditBox::m_94120_);
        // Loading waits for a synchronized menu, a slime and a positive HEALTH value, so the boxes
        // are not filled before real values arrive.
        if (!loaded && f_97732_.isSynchronized() && f_97732_.slime() != null && f_97732_.value(SlimeStat.HEALTH) > 0D) {
            refresh();
            loaded = true;
        }
        apply.f_93623_ = loaded && validInput();
    }

    /**
     * Also recolours stat boxes: red when rejected, the default grey when recommended, amber when
     * accepted but outside the recommendation; it stops at the first rejected stat, so later boxes
     * keep their previous colour.
     */
    private boolean validInput() {
        if (!loaded) {
            return false;
        }
        try {
            for (SlimeStat stat : SlimeStat.values()) {
                double value = Double.parseDouble(fields.get(stat.ordinal()).m_94155_());
                boolean valid = stat.acceptsTunedValue(value);
                fields.get(stat.ordinal()).m_94202_(!valid ? 0xFFFF7777
                        : stat.isRecommendedValue(value) ? 0xFFE0E0E0 : 0xFFFFD77E);
                if (!valid) {
                    return false;
                }
            }
            float health = Float.parseFloat(fields.get(9).m_94155_());
            float stamina = Float.parseFloat(fields.get(10).m_94155_());
            long points = Long.parseLong(fields.get(11).m_94155_());
            return Float.isFinite(health) && Float.isFinite(stamina) && health >= 0F
                    && stamina >= 0F && points >= 0L;
        } catch (NumberFormatException invalid) {
            return false;
        }
    }

    /**
     * True when any stat is outside its recommendation, or health or stamina exceeds the HEALTH or
     * STAMINA maximum, or points exceed Short.MAX_VALUE; points of 40000 give true. Unparsable
     * input gives false.
     */
    private boolean beyondRecommendations() {
        try {
            for (SlimeStat stat : SlimeStat.values()) {
                if (!stat.isRecommendedValue(Double.parseDouble(
                        fields.get(stat.ordinal()).m_94155_()))) {
                    return true;
                }
            }
            return Float.parseFloat(fields.get(9).m_94155_()) > SlimeStat.HEALTH.maxTunedValue()
                    || Float.parseFloat(fields.get(10).m_94155_()) > SlimeStat.STAMINA.maxTunedValue()
                    || Long.parseLong(fields.get(11).m_94155_()) > Short.MAX_VALUE;
        } catch (NumberFormatException invalid) {
            return false;
        }
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        // While any box has focus, every key except 256 goes to that box instead of super.
        if (key != 256) {
            for (EditBox field : fields) {
                if (field.m_93696_()) {
                    return field.m_7933_(key, scan, modifiers);
                }
            }
        }
        return super.m_7933_(key, scan, modifiers);
    }

    @Override
    protected void m_7286_(net.minecraft.client.gui.GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280163_(BACKGROUND, f_97735_, f_97736_, 0.0F, 0.0F, f_97726_, f_97727_, f_97726_, f_97727_);
    }

    @Override
    protected void m_280003_(net.minecraft.client.gui.GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 10, 6, 0xFFE9F6DF, false);
        graphics.m_280614_(f_96547_, f_97732_.slime() == null ? Component.m_237115_("screen.slimic.no_target")
                : f_97732_.slime().m_5446_(), 10, 23, 0xFFE2E9E9, false);
        for (SlimeStat stat : SlimeStat.values()) {
            graphics.m_280614_(f_96547_, Component.m_237115_(stat.translationKey()), 10, 42 + stat.ordinal() * 18,
                    0xFFE2E9E9, false);
        }
        String[] keys = {"screen.slimic.current_health", "screen.slimic.current_stamina", "screen.slimic.points_label"};
        for (int i = 0; i < keys.length; i++) {
            graphics.m_280614_(f_96547_, Component.m_237115_(keys[i]), 192, 42 + i * 18, 0xFFE2E9E9, false);
        }
        // Help text is wrapped to 156 pixels in the right column.
        graphics.m_280554_(f_96547_, Component.m_237115_("screen.slimic.tuner_help"), 192, 106, 156, 0xFFB4C9D1);
        // Status order: result 4, then 3, then invalid input, then result 2, then values beyond
        // recommendations, then result 1. With result 1 and points of 40000, the recommendation
        // warning shows, not the tuned message.
        String status = f_97732_.result() == 4 ? "screen.slimic.capacity_unrepresentable"
                : f_97732_.result() == 3 ? "screen.slimic.capacity_occupied"
                : !validInput() && loaded ? "screen.slimic.invalid_tuning"
                : f_97732_.result() == 2 ? "screen.slimic.tuned_recommended_warning"
                : beyondRecommendations() ? "screen.slimic.recommended_warning"
                : f_97732_.result() == 1 ? "screen.slimic.tuned" : null;
        if (status != null) {
            graphics.m_280554_(f_96547_, Component.m_237115_(status), 10, 208, 338, 0xFFFFD77E);
        }
    }

    @Override
    public void m_88315_(net.minecraft.client.gui.GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }
}
