// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.components.AbstractWidget. Written from the mod's calls; no part of the mod.
package net.minecraft.client.gui.components;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Position, size, message, tooltip, active/visible/focused state and the game's click handling; draws nothing. */
public abstract class AbstractWidget implements net.minecraft.client.gui.components.Renderable, net.minecraft.client.gui.components.events.GuiEventListener {
    /** width, height */
    protected int f_93618_;
    protected int f_93619_;
    private int x;
    private int y;
    private Component message;
    /** active, visible */
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    private boolean focused;
    @Nullable
    private Tooltip tooltip;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (f_93624_) {
            // The game also updates the hovered state and the tooltip around this call; this stub
            // only calls renderWidget.
            m_87963_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderWidget: draws nothing */
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    private boolean within(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (f_93623_ && f_93624_ && m_7972_(button) && m_93680_(mouseX, mouseY)) {
            // Unlike the game, which plays the button click sound before onClick, this stub plays
            // no sound.
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    /** isValidClickButton */
    protected boolean m_7972_(int button) {
        return button == 0;
    }

    /** clicked */
    protected boolean m_93680_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && within(mouseX, mouseY);
    }

    /** onClick */
    public void m_5716_(double mouseX, double mouseY) {
    }

    /** setMessage / getMessage */
    public void m_93666_(Component message) {
        this.message = message;
    }

    public Component m_6035_() {
        return message;
    }

    /** setTooltip / getTooltip */
    public void m_257544_(@Nullable Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    /** getX, getY, setX, setY, setPosition */
    public int m_252754_() {
        return x;
    }

    /** Forge setHeight */
    public void setHeight(int height) {
        this.f_93619_ = height;
    }

    @Override
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean m_93696_() {
        return focused;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (message == null ? "" : message.getString()) + "]";
    }
}
