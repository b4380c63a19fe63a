/*
 * Client screen for a commander menu. Every build, tick and draw step reads the current Page from
 * the menu's snapshot() and keeps no copy of its rows. Buttons and the tag box only send
 * CommanderPackets.Action messages to the server through ModNetwork.CHANNEL and then wait for a
 * new snapshot. The per-tick method shows, enables and relabels a fixed pool of six row, share and
 * enemy buttons to match the snapshot's tab, page counts, ownership and stamina, while the draw
 * methods render names, details, energy and hover tooltips from the same snapshot.
 */
package io.github.tordetix.slimic.client;

import io.github.tordetix.slimic.menu.CommanderMenu;
import io.github.tordetix.slimic.network.CommanderPackets;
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

public final class CommanderScreen extends AbstractContainerScreen<CommanderMenu> {
    /**
     * The same two sizes set in the constructor are passed to the background draw for every size
     * argument, so this image is expected to be 310 by 235.
     */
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
     * Client-only companion selection; it is sent as the assign target and cleared when the tab or
     * page number changes.
     */
    private UUID selected;
    private CommanderPackets.Page lastPage;
    private static final UUID NONE = new UUID(0L, 0L);

    public CommanderScreen(CommanderMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = 310;
        f_97727_ = 235;
    }

    private Button button(String key, int x, int y, int w, Runnable action) {
        return m_142416_(Button.m_253074_(Component.m_237115_("screen.slimic.roster." + key), b -> action.run())
                .m_252987_(f_97735_ + x, f_97736_ + y, w, 18)
                .m_253136_());
    }

    /**
     * A null target becomes NONE, so the packet never carries null; every action is tagged with
     * the menu's f_38840_ value.
     */
    private void send(int action, int page, UUID target, String argument) {
        ModNetwork.CHANNEL.sendToServer(new CommanderPackets.Action(f_97732_.f_38840_, action, page,
                target == null ? NONE : target, argument));
    }

    /**
     * Switching lists or pages drops the selection before asking the server for the new page.
     */
    private void view(int action, int page) {
        selected = null;
        send(action, page, NONE, "");
    }

    @Override
    protected void m_7856_() {
        // The widget lists are cleared before being refilled, so rebuilding the screen does not
        // pile up stale buttons; selected is kept, and lastPage is reset so the first later
        // snapshot does not clear it.
        super.m_7856_();
        rows.clear();
        shares.clear();
        enemies.clear();
        lastPage = null;

        button("companions", 10, 25, 80, () -> view(0, 0));
        button("players", 95, 25, 80, () -> view(1, 0));
        previous = button("previous", 230, 25, 33, () -> {
            CommanderPackets.Page page = f_97732_.snapshot();
            if (page != null) {
                // The action code follows the current tab (1 for players, 0 for companions), so
                // paging stays on the same list; the tick step enables this button only when
                // page() is above 0.
                view(page.players() ? 1 : 0, page.page() - 1);
            }
        });
        next = button("next", 268, 25, 33, () -> {
            CommanderPackets.Page page = f_97732_.snapshot();
            if (page != null) {
                view(page.players() ? 1 : 0, page.page() + 1);
            }
        });

        // Six slots are built once per rebuild and reused for every page; the tick step hides
        // slots beyond the page's row count.
        for (int i = 0; i < 6; i++) {
            int row = i;
            rows.add(button("select", 10, 50 + i * 23, 290, () -> {
                CommanderPackets.Page page = f_97732_.snapshot();
                // Selecting only works on companion pages, and the bounds check guards slots that
                // point past a short page; the row's current tag is copied into the box for
                // editing.
                if (page != null && !page.players() && row < page.rows().size()) {
                    selected = page.rows().get(row).id();
                    tag.m_94144_(page.rows().get(row).tag());
                }
            }));
            shares.add(button("share", 138, 51 + i * 23, 77,
                    () -> relation(row, 4)));
            enemies.add(button("enemy", 219, 51 + i * 23, 80,
                    () -> relation(row, 5)));
        }

        tag = m_142416_(new EditBox(f_96547_, f_97735_ + 10, f_97736_ + 195, 118, 18,
                Component.m_237115_("screen.slimic.roster.tag")));
        tag.m_94199_(24);
        tag.m_257771_(Component.m_237115_("screen.slimic.roster.tag"));
        tag.m_257544_(Tooltip.m_257550_(Component.m_237115_("screen.slimic.roster.tag_help")));
        assign = button("assign", 134, 195, 79,
                () -> send(2, 0, selected, tag.m_94155_()));
        gather = button("gather", 219, 195, 80,
                () -> send(3, 0, NONE, tag.m_94155_()));
        gather.m_257544_(Tooltip.m_257550_(Component.m_237115_("screen.slimic.roster.gather_help")));
    }

    private void relation(int row, int action) {
        CommanderPackets.Page page = f_97732_.snapshot();
        // Share and enemy actions apply only to player rows and target that row's id.
        if (page != null && page.players() && row < page.rows().size()) {
            send(action, 0, page.rows().get(row).id(), "");
        }
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        tag.m_94120_();
        CommanderPackets.Page page = f_97732_.snapshot();
        // Example: with page() 0 and pages() 3, previous is false (0 > 0 fails) and next is true
        // (0 + 1 < 3); on the last page, 2, next becomes false.
        previous.f_93623_ = page != null && page.page() > 0;
        next.f_93623_ = page != null && page.page() + 1 < page.pages();
        // A new tab or page invalidates an old companion selection.
        if (page != lastPage && page != null) {
            // The identity check means only a newly delivered snapshot object is examined; a fresh
            // snapshot of the same tab and page keeps the selection.
            if (lastPage != null && (lastPage.players() != page.players() || lastPage.page() != page.page())) {
                selected = null;
            }
            lastPage = page;
        }
        assign.f_93623_ = page != null && !page.players() && selected != null;
        // Gather needs at least 25 stamina, so 24.9 leaves it disabled.
        gather.f_93623_ = page != null && !page.players() && page.stamina() >= 25.0F;
        // The tag box, assign and gather share one visibility, shown on companion pages and while
        // no snapshot has arrived.
        tag.f_93624_ = page == null || !page.players();
        assign.f_93624_ = tag.f_93624_;
        gather.f_93624_ = tag.f_93624_;

        for (int i = 0; i < rows.size(); i++) {
            boolean used = page != null && i < page.rows().size();
            // The buttons are created 18 high and stretched to the 23-pixel row pitch so each one
            // covers its whole row.
            rows.get(i).setHeight(23);
            rows.get(i).f_93624_ = used;
            rows.get(i).f_93623_ = used && !page.players();
            rows.get(i).m_93666_(Component.m_237119_());
            shares.get(i).f_93624_ = enemies.get(i).f_93624_ = used && page.players();
            // Only the primary owner may change sharing, and enemy marking is further refused for
            // shared rows.
            shares.get(i).f_93623_ = used && page.primaryOwner();
            enemies.get(i).f_93623_ = used && page.primaryOwner() && !page.rows().get(i).shared();
            if (used && page.players()) {
                // Labels toggle with the row's current state: a shared row offers unshare, an
                // enemy row offers neutral.
                shares.get(i).m_93666_(Component.m_237115_("screen.slimic.roster."
                        + (page.rows().get(i).shared() ? "unshare" : "share")));
                enemies.get(i).m_93666_(Component.m_237115_("screen.slimic.roster."
                        + (page.rows().get(i).enemy() ? "neutral" : "enemy")));
            }
        }
    }


    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        // Keys go to the focused tag field; ESC still reaches the screen and closes it.
        if (tag.m_93696_() && key != 256) {
            return tag.m_7933_(key, scan, modifiers);
        }
        return super.m_7933_(key, scan, modifiers);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partial, int mouseX, int mouseY) {
        graphics.m_280163_(BACKGROUND, f_97735_, f_97736_, 0.0F, 0.0F, f_97726_, f_97727_, f_97726_, f_97727_);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 10, 7, 0xFFEDF4E8, false);
        CommanderPackets.Page page = f_97732_.snapshot();
        if (page == null) {
            graphics.m_280614_(f_96547_, Component.m_237115_("screen.slimic.roster.loading"), 10, 54, 0xFFFFFFFF, false);
            return;
        }

        graphics.m_280614_(f_96547_, Component.m_237110_("screen.slimic.roster.page",
                page.page() + 1, page.pages()), 180, 30, 0xFFDDDDDD, false);
        for (int i = 0; i < page.rows().size(); i++) {
            CommanderPackets.Row row = page.rows().get(i);
            int y = 52 + i * 23;
            // Player rows are clipped to 115 pixels so text stops before the share buttons at x
            // 138; companion rows use almost the full width.
            int width = page.players() ? 115 : 270;
            if (row.id().equals(selected)) {
                graphics.m_280509_(12, y - 1, 299, y + 21, 0x445EE56A);
            }
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(row.name().getString(), width), 15, y, 0xFFFFFFFF, false);
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(row.detail().getString(), width), 15, y + 11, 0xFFC5D2BF, false);
        }

        // Stamina values are truncated by the int cast, so 24.9 of 100.0 shows as 24 / 100.
        graphics.m_280614_(f_96547_, Component.m_237110_("screen.slimic.roster.energy",
                (int) page.stamina(), (int) page.maximumStamina(), page.gathered(), page.requested()), 10, 220,
                0xFFE3DC9B, false);
        if (page.players() && !page.primaryOwner()) {
            graphics.m_280614_(f_96547_, Component.m_237115_("screen.slimic.roster.primary_only"), 10, 198,
                    0xFFE3DC9B, false);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partial);
        m_280072_(graphics, mouseX, mouseY);

        CommanderPackets.Page page = f_97732_.snapshot();
        // Hover tooltips exist only for companion rows.
        if (page == null || page.players()) {
            return;
        }
        int x = mouseX - f_97735_;
        int y = mouseY - f_97736_;
        if (x >= 10 && x < 300) {
            for (int i = 0; i < page.rows().size(); i++) {
                // The hit band matches the row layout: row 2 covers y 96 to 118 relative to the
                // panel top.
                int rowY = 50 + i * 23;
                if (y >= rowY && y < rowY + 23) {
                    CommanderPackets.Row row = page.rows().get(i);
                    graphics.m_280677_(f_96547_, List.of(row.name(), row.detail(), row.position(),
                            Component.m_237110_("screen.slimic.roster.tag_value", row.tag())),
                            Optional.empty(), mouseX, mouseY);
                    break;
                }
            }
        }
    }
}
