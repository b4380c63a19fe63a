/*
 * Client screen for the synthesis menu. It draws the panel, the slot frames, a preview of the
 * result matched from the two input slots, the point figures and the wrapped status text. Every
 * value is read from the menu in f_97732_ on each draw. Each button sends its own index through
 * send, 0 for confirm and 1 for recover, and that index is the only thing that tells the two
 * actions apart.
 */
package io.github.tordetix.slimic.client;

import io.github.tordetix.slimic.entity.SynthesisFamily;
import io.github.tordetix.slimic.menu.RoyalSynthesisMenu;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class RoyalSynthesisScreen extends AbstractContainerScreen<RoyalSynthesisMenu> {
    /**
     * Both buttons stay null until m_7856_ runs, and m_181908_ dereferences them, so it relies on
     * m_7856_ having been called first.
     */
    private Button confirm;
    private Button recover;

    public RoyalSynthesisScreen(RoyalSynthesisMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 320; f_97727_ = 235; f_97730_ = 79; f_97731_ = 142;
    }

    @Override protected void m_7856_() {
        super.m_7856_();
        confirm = m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.synthesis.confirm"), button -> send(0))
                .m_252987_(f_97735_ + 170, f_97736_ + 119, 136, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.slimic.synthesis.excludes")))
                .m_253136_());
        recover = m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.synthesis.recover"), button -> send(1))
                .m_252987_(f_97735_ + 14, f_97736_ + 119, 150, 20)
                .m_253136_());
    }

    private void send(int button) {
        // Does nothing when f_96541_ or its f_91072_ is null. Otherwise it passes the menu's
        // f_38840_ together with the button index.
        if (f_96541_ != null && f_96541_.f_91072_ != null) f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, button);
    }

    /**
     * Re-reads the menu on each call, so confirm follows ready() and recover follows pending()
     * with no other wiring.
     */
    @Override protected void m_181908_() {
        super.m_181908_();
        confirm.f_93623_ = f_97732_.ready();
        recover.f_93623_ = f_97732_.pending();
    }

    @Override protected void m_7286_(GuiGraphics g, float partialTick, int mx, int my) {
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF23322F);
        g.m_280509_(f_97735_ + 2, f_97736_ + 2, f_97735_ + f_97726_ - 2, f_97736_ + f_97727_ - 2, 0xFF34453E);
        // Each slot gets a dark square running from one pixel before its position to 17 after it.
        // A lighter 16-wide square is drawn inside that, which leaves a one-pixel frame.
        for (Slot slot : f_97732_.f_38839_) {
            g.m_280509_(f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, f_97735_ + slot.f_40220_ + 17, f_97736_ + slot.f_40221_ + 17, 0xFF131F1B);
            g.m_280509_(f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_, f_97735_ + slot.f_40220_ + 16, f_97736_ + slot.f_40221_ + 16, 0xFF879B8D);
        }
        // Preview of the result for the two input slots
        SynthesisFamily family = SynthesisFamily.match(f_97732_.m_38853_(0).m_7993_(), f_97732_.m_38853_(1).m_7993_());
        // match returns null when the two stacks form no family, and then no preview is drawn.
        if (family != null) g.m_280480_(family.resultItem().m_7968_(),
                f_97735_ + 268, f_97736_ + 48);
    }

    @Override protected void m_280003_(GuiGraphics g, int mx, int my) {
        g.m_280614_(f_96547_, f_96539_, 12, 8, 0xFFF0EAD1, false);
        String[] names = {"normal", "ancient", "slime_balls", "fragments"};
        for (int i = 0; i < names.length; i++) {
            MutableComponent name = Component.m_237115_("screen.slimic.synthesis." + names[i]);
            // Each label is centred on x = 30 + i * 48 by subtracting half its text width, which
            // puts the centres at 30, 78, 126 and 174.
            g.m_280614_(f_96547_, name, 30 + i * 48 - f_96547_.m_92852_(name) / 2, 33, 0xFFD5DFD2, false);
        }
        g.m_280614_(f_96547_, Component.m_237113_("→"), 231, 53, 0xFFFFDC89, false);
        g.m_280614_(f_96547_, Component.m_237110_("screen.slimic.synthesis.total", compact(f_97732_.totalPoints())),
                14, 73, 0xFFFFDC89, false);
        g.m_280614_(f_96547_, Component.m_237110_("screen.slimic.synthesis.points",
                compact(f_97732_.normalPoints()), compact(f_97732_.ancientPoints()), compact(f_97732_.totalPoints())),
                14, 85, 0xFFD5DFD2, false);
        // At most two wrapped lines of status text
        List<FormattedCharSequence> status = f_96547_.m_92923_(f_97732_.status(), 292);
        for (int i = 0; i < Math.min(2, status.size()); i++)
            g.m_280649_(f_96547_, status.get(i), 14, 97 + i * 9, 0xFFE6E9E1, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0xFFD5DFD2, false);
    }

    @Override public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        m_280273_(g);
        super.m_88315_(g, mx, my, partialTick);
        m_280072_(g, mx, my);
        // The hover bands line up with the text from m_280003_: y 73 to 94 covers the lines at 73
        // and 85, and y 96 to 115 covers the status lines at 97 and 106. This tooltip passes the
        // raw longs, so figures that compact shortened appear in full.
        if (mx >= f_97735_ + 14 && mx < f_97735_ + 306 && my >= f_97736_ + 73 && my < f_97736_ + 95)
            g.m_280557_(f_96547_, Component.m_237110_("screen.slimic.synthesis.points",
                    f_97732_.normalPoints(), f_97732_.ancientPoints(), f_97732_.totalPoints()), mx, my);
        else if (mx >= f_97735_ + 14 && mx < f_97735_ + 306 && my >= f_97736_ + 96 && my < f_97736_ + 116)
            g.m_280557_(f_96547_, f_97732_.status(), mx, my);
    }

    // Scientific notation from one billion upward
    private static String compact(long value) {
        // For example, 999999999 prints as is, while 1234567890 becomes 1.23e+09. Locale.ROOT
        // keeps the decimal point a dot, and negative values fall below the threshold.
        return value < 1_000_000_000L ? Long.toString(value) : String.format(Locale.ROOT, "%.2e", (double) value);
    }
}
