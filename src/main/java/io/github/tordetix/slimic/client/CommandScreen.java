/*
 * Shows one page of roster rows from the menu's snapshot and turns clicks into
 * CommandPackets.Action messages sent through ModNetwork.CHANNEL. m_7856_ builds six row slots,
 * each with share and enemy buttons, plus paging, assign and gather controls; m_181908_ then
 * re-reads the snapshot each tick to switch each control's visibility and activity. Action numbers
 * are fixed: 0 and 1 request companion or player pages, 2 assigns the tag to the selected
 * companion, 3 gathers by tag, 4 and 5 send share and enemy relation changes for a player row. The
 * selected id links the row buttons, the assign button and the highlight drawn in m_280003_, and
 * is cleared whenever the list type or page changes.
 */
package io.github.tordetix.slimic.client;

import io.github.tordetix.slimic.menu.CommandMenu;
import io.github.tordetix.slimic.network.CommandPackets;
import io.github.tordetix.slimic.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/** Roster screen that pages through companions or players and sends roster actions to the server. */
public final class CommandScreen extends AbstractContainerScreen<CommandMenu> {
    private static final ResourceLocation BACKGROUND = SlimeTextures.gui("commander");
    private EditBox tag;
    private final List<Button> rows = new ArrayList<>();
    private final List<Button> shares = new ArrayList<>();
    private final List<Button> enemies = new ArrayList<>();
    private Button previous;
    private Button next;
    private Button assign;
    private Button gather;
    /**
     * Id of the companion row picked with a row button; null means nothing is picked, which keeps
     * assign inactive.
     */
    private java.util.UUID selected;
    /**
     * Snapshot seen on the previous tick, compared by reference so a newly received page can be
     * detected.
     */
    private CommandPackets.Page lastPage;
    /**
     * Sent as the target whenever no companion applies, so the packet always carries an id.
     */
    private static final java.util.UUID NONE = new java.util.UUID(0L, 0L);

    public CommandScreen(CommandMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 310;
        f_97727_ = 235;
    }

    /**
     * Places a button of height 18 at an offset from f_97735_/f_97736_, labels it with a key under
     * screen.slimic.roster and registers it through m_142416_.
     */
    private Button button(String key, int x, int y, int w, Runnable action) {
        return m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.roster." + key), b -> action.run())
                .m_252987_(f_97735_ + x, f_97736_ + y, w, 18).m_253136_());
    }

    /**
     * A null target is swapped for NONE; each packet also carries the menu's f_38840_.
     */
    private void send(int action, int page, java.util.UUID target, String value) {
        ModNetwork.CHANNEL.sendToServer(new CommandPackets.Action(
                f_97732_.f_38840_, action, page, target == null ? NONE : target, value));
    }

    /**
     * Drops the selection before asking for a new list, so assign cannot use an id taken from the
     * previous page.
     */
    private void view(int action, int page) {
        selected = null;
        send(action, page, NONE, "");
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Emptied first so that running m_7856_ again does not add a second set of row buttons;
        // lastPage is reset so the next tick records the snapshot again.
        rows.clear();
        shares.clear();
        enemies.clear();
        lastPage = null;
        button("companions", 10, 25, 80, () -> view(0, 0));
        button("players", 95, 25, 80, () -> view(1, 0));
        // Page numbers come from the current snapshot, so on player page index 2 this sends
        // view(1, 1); the tick disables the button on page 0.
        previous = button("previous", 230, 25, 33, () -> {
            CommandPackets.Page p = f_97732_.snapshot();
            if (p != null) {
                view(p.players() ? 1 : 0, p.page() - 1);
            }
        });
        next = button("next", 268, 25, 33, () -> {
            CommandPackets.Page p = f_97732_.snapshot();
            if (p != null) {
                view(p.players() ? 1 : 0, p.page() + 1);
            }
        });
        // Six slots spaced 23 pixels apart, so slot 3 starts at y 50 + 69 = 119.
        for (int i = 0; i < 6; i++) {
            int row = i;
            rows.add(button("select", 10, 50 + i * 23, 290, () -> {
                CommandPackets.Page p = f_97732_.snapshot();
                // Selection only works on companion pages and only for slots that hold a row; the
                // row's tag is copied into the edit box for editing.
                if (p != null && !p.players() && row < p.rows().size()) {
                    selected = p.rows().get(row).id();
                    tag.m_94144_(p.rows().get(row).tag());
                }
            }));
            // Share and enemy buttons sit inside the same row band, one pixel lower, to the right
            // of the truncated player text.
            shares.add(button("share", 138, 51 + i * 23, 77, () -> relation(row, 4)));
            enemies.add(button("enemy", 219, 51 + i * 23, 80, () -> relation(row, 5)));
        }
        tag = m_142416_(new EditBox(f_96547_, f_97735_ + 10, f_97736_ + 195, 118, 18,
                Component.m_237115_("screen.slimic.roster.tag")));
        tag.m_94199_(24);
        tag.m_257771_(Component.m_237115_("screen.slimic.roster.tag"));
        tag.m_257544_(Tooltip.m_257550_(Component.m_237115_("screen.slimic.roster.tag_help")));
        // Sends the edited tag for the selected companion; the tick keeps this button inactive
        // until a row is selected.
        assign = button("assign", 134, 195, 79, () -> send(2, 0, selected, tag.m_94155_()));
        gather = button("gather", 219, 195, 80, () -> send(3, 0, NONE, tag.m_94155_()));
        gather.m_257544_(Tooltip.m_257550_(Component.m_237115_("screen.slimic.roster.gather_help")));
    }

    /**
     * Acts only on player pages and reads the row from the snapshot at click time, so a click on
     * an empty slot does nothing.
     */
    private void relation(int row, int action) {
        CommandPackets.Page p = f_97732_.snapshot();
        if (p != null && p.players() && row < p.rows().size()) {
            send(action, 0, p.rows().get(row).id(), "");
        }
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        tag.m_94120_();
        CommandPackets.Page p = f_97732_.snapshot();
        // Paging bounds, e.g. with 3 pages: index 1 gives 2 < 3 so next is active, index 2 gives 3
        // < 3 so it is not.
        previous.f_93623_ = p != null && p.page() > 0;
        next.f_93623_ = p != null && p.page() + 1 < p.pages();
        // A new snapshot of the same list type and page keeps the selection; only a change of
        // either clears it.
        if (p != lastPage && p != null) {
            if (lastPage != null && (lastPage.players() != p.players() || lastPage.page() != p.page())) {
                selected = null;
            }
            lastPage = p;
        }
        assign.f_93623_ = p != null && !p.players() && selected != null;
        // Gather needs at least 25 stamina and is shown only with the companion controls.
        gather.f_93623_ = p != null && !p.players() && p.stamina() >= 25F;
        // The tag box and its buttons stay visible while loading and on companion pages, and are
        // hidden on player pages.
        tag.f_93624_ = p == null || !p.players();
        assign.f_93624_ = tag.f_93624_;
        gather.f_93624_ = tag.f_93624_;
        for (int i = 0; i < rows.size(); i++) {
            boolean visible = p != null && i < p.rows().size();
            // Each row button fills the full 23-pixel stride and has an empty label; the row's
            // name and detail are drawn by m_280003_.
            rows.get(i).setHeight(23);
            rows.get(i).f_93624_ = visible;
            rows.get(i).f_93623_ = visible && !p.players();
            rows.get(i).m_93666_(Component.m_237119_());
            shares.get(i).f_93624_ = enemies.get(i).f_93624_ = visible && p.players();
            shares.get(i).f_93623_ = visible && p.primaryOwner();
            // Short-circuit evaluation means p.rows().get(i) is reached only for visible slots, so
            // slots past the row count never index the list.
            enemies.get(i).f_93623_ = visible && p.primaryOwner() && !p.rows().get(i).shared();
            if (visible && p.players()) {
                shares.get(i).m_93666_(Component.m_237115_("screen.slimic.roster."
                        + (p.rows().get(i).shared() ? "unshare" : "share")));
                enemies.get(i).m_93666_(Component.m_237115_("screen.slimic.roster."
                        + (p.rows().get(i).enemy() ? "neutral" : "enemy")));
            }
        }
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        // While the tag box has focus, every key except 256 goes to the box instead of super; key
        // 256 still goes to super.
        if (tag.m_93696_() && key != 256) {
            return tag.m_7933_(key, scan, modifiers);
        }
        return super.m_7933_(key, scan, modifiers);
    }

    @Override
    protected void m_7286_(net.minecraft.client.gui.GuiGraphics g, float partial, int mx, int my) {
        g.m_280163_(BACKGROUND, f_97735_, f_97736_, 0.0F, 0.0F, f_97726_, f_97727_, f_97726_, f_97727_);
    }

    @Override
    protected void m_280003_(net.minecraft.client.gui.GuiGraphics g, int mx, int my) {
        g.m_280614_(f_96547_, f_96539_, 10, 7, 0xFFEDF4E8, false);
        CommandPackets.Page p = f_97732_.snapshot();
        if (p == null) {
            g.m_280614_(f_96547_, Component.m_237115_("screen.slimic.roster.loading"), 10, 54, 0xFFFFFFFF, false);
            return;
        }
        g.m_280614_(f_96547_, Component.m_237110_("screen.slimic.roster.page", p.page() + 1, p.pages()),
                180, 30, 0xFFDDDDDD, false);
        for (int i = 0; i < p.rows().size(); i++) {
            CommandPackets.Row row = p.rows().get(i);
            int y = 52 + i * 23;
            int width = p.players() ? 115 : 270;
            // With no selection, selected is null and equals returns false, so no row is
            // highlighted.
            if (row.id().equals(selected)) {
                g.m_280509_(12, y - 1, 299, y + 21, 0x445EE56A);
            }
            g.m_280056_(f_96547_, f_96547_.m_92834_(row.name().getString(), width), 15, y, 0xFFFFFFFF, false);
            g.m_280056_(f_96547_, f_96547_.m_92834_(row.detail().getString(), width), 15, y + 11, 0xFFC5D2BF, false);
        }
        // Stamina values are cast to int, so 24.9 shows as 24.
        g.m_280614_(f_96547_, Component.m_237110_("screen.slimic.roster.energy", (int) p.stamina(),
                (int) p.maximumStamina(), p.gathered(), p.requested()), 10, 220, 0xFFE3DC9B, false);
        // On player pages, a non-primary owner sees a note in the space the tag box uses on
        // companion pages.
        if (p.players() && !p.primaryOwner()) {
            g.m_280614_(f_96547_, Component.m_237115_("screen.slimic.roster.primary_only"), 10, 198, 0xFFE3DC9B, false);
        }
    }

    @Override
    public void m_88315_(net.minecraft.client.gui.GuiGraphics g, int x, int y, float partial) {
        m_280273_(g);
        super.m_88315_(g, x, y, partial);
        m_280072_(g, x, y);
        CommandPackets.Page p = f_97732_.snapshot();
        // Hover tooltips exist only for companion rows.
        if (p == null || p.players()) {
            return;
        }
        // Mouse position is made relative to the panel; a row's band runs from 50 + i * 23 for 23
        // pixels, so my = 80 falls in row 1 (73 to 95).
        int mx = x - f_97735_;
        int my = y - f_97736_;
        if (mx < 10 || mx >= 300)
            return;
        for (int i = 0; i < p.rows().size(); i++) {
            int rowY = 50 + i * 23;
            if (my >= rowY && my < rowY + 23) {
                CommandPackets.Row row = p.rows().get(i);
                g.m_280677_(f_96547_, java.util.List.of(row.name(), row.detail(), row.position(),
                        Component.m_237110_("screen.slimic.roster.tag_value", row.tag())), Optional.empty(), x, y);
                return;
            }
        }
    }
}
