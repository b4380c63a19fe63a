// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.components.EditBox. Written from the mod's calls; no part of the mod.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** A text field with the game's editing rules (max length, filter, responder, cursor keys); draws nothing. */
public class EditBox extends net.minecraft.client.gui.components.AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    /**
     * Both are fixed to true here, unlike the game, where setEditable and setCanLoseFocus change
     * them.
     */
    private final boolean isEditable = true;
    private final boolean canLoseFocus = true;
    private int cursorPos;
    private int highlightPos;
    private int textColor = 0xE0E0E0;
    @Nullable
    private Consumer<String> responder;
    private Predicate<String> filter = Objects::nonNull;
    @Nullable
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** tick */
    public void m_94120_() {
    }

    /** setValue: only when the filter accepts it; cut to the max length */
    public void m_94144_(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            moveCursorTo(value.length());
            onValueChange(text);
        }
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** insertText at the cursor, replacing the selection */
    public void m_94164_(String text) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        int room = maxLength - value.length() + (end - start);
        String inserted = filterText(text);
        if (room < inserted.length()) {
            inserted = inserted.substring(0, Math.max(0, room));
        }
        String result = new StringBuilder(value).replace(start, end, inserted).toString();
        if (filter.test(result)) {
            value = result;
            moveCursorTo(start + inserted.length());
            onValueChange(value);
        }
    }

    private static String filterText(String text) {
        StringBuilder b = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (isAllowed(c)) {
                b.append(c);
            }
        }
        return b.toString();
    }

    private static boolean isAllowed(char c) {
        return c != 167 && c >= ' ' && c != 127;
    }

    private void deleteChars(int count) {
        if (value.isEmpty()) {
            return;
        }
        if (highlightPos != cursorPos) {
            m_94164_("");
            return;
        }
        int target = Math.max(0, Math.min(value.length(), cursorPos + count));
        int start = Math.min(target, cursorPos);
        int end = Math.max(target, cursorPos);
        if (start != end) {
            String result = new StringBuilder(value).delete(start, end).toString();
            if (filter.test(result)) {
                value = result;
                moveCursorTo(start);
                onValueChange(value);
            }
        }
    }

    private void onValueChange(String text) {
        if (responder != null) {
            responder.accept(text);
        }
    }

    private void moveCursorTo(int position) {
        cursorPos = Math.max(0, Math.min(value.length(), position));
        highlightPos = cursorPos;
    }

    /** setFilter */
    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    /** setMaxLength: cuts the current value */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            onValueChange(value);
        }
        moveCursorTo(cursorPos);
    }

    /** setTextColor */
    public void m_94202_(int color) {
        this.textColor = color;
    }

    /** setHint */
    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    public int textColor() {
        return textColor;
    }

    @Nullable
    public Component hint() {
        return hint;
    }

    @Override
    public void m_93692_(boolean focused) {
        if (canLoseFocus || focused) {
            super.m_93692_(focused);
        }
    }

    private boolean canConsumeInput() {
        return f_93624_ && m_93696_() && isEditable;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        // The game measures from the scroll offset with the font's real glyph widths and subtracts
        // the 4-pixel border only when bordered; this stub always subtracts 4 and divides by one
        // fixed character width.
        int column = (int) Math.floor(mouseX) - m_252754_() - 4;
        moveCursorTo(Math.max(0, column) / Font.CHAR_WIDTH);
    }

    /** keyPressed: backspace, delete, arrows, home and end, as in the game */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        // Modifiers are ignored here: the game also handles select-all, copy, cut and paste
        // shortcuts, shift selection and ctrl word steps.
        switch (keyCode) {
            case 259 -> deleteChars(-1);
            case 261 -> deleteChars(1);
            case 262 -> moveCursorTo(cursorPos + 1);
            case 263 -> moveCursorTo(cursorPos - 1);
            case 268 -> moveCursorTo(0);
            case 269 -> moveCursorTo(value.length());
            default -> {
                return false;
            }
        }
        return true;
    }

    /** charTyped */
    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        if (isAllowed(codePoint)) {
            m_94164_(Character.toString(codePoint));
            return true;
        }
        return false;
    }
}
