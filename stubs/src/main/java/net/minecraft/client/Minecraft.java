// Stand-in for Minecraft 1.20.1: net.minecraft.client.Minecraft. Written from the mod's calls; no part of the mod.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;

/**
 * The client singleton: a plain holder of the player, level, open screen, options and font. Tests set the public
 * fields. Constructing one makes it the instance (as in the game); getInstance creates one on first use.
 */
public class Minecraft {
    private static volatile Minecraft instance;

    /** player, level, screen, gameMode */
    @Nullable
    public LocalPlayer f_91074_;
    @Nullable
    public ClientLevel f_91073_;
    @Nullable
    public Screen f_91080_;
    @Nullable
    public MultiPlayerGameMode f_91072_;
    /** options, font, gameRenderer */
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    /** GUI-scaled window size used when a screen is opened (854x480 at GUI scale 2). */
    public int guiWidth = 427;
    public int guiHeight = 240;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final ModelManager modelManager = new ModelManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityModelSet entityModels = new EntityModelSet();
    private boolean pause;

    public Minecraft() {
        this.f_91072_ = new MultiPlayerGameMode(this);
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        Minecraft current = instance;
        if (current == null) {
            synchronized (Minecraft.class) {
                current = instance;
                if (current == null) {
                    current = new Minecraft();
                }
            }
        }
        return current;
    }

    /** setScreen: the old screen is told it was removed; the new one is initialised at the GUI size */
    public void m_91152_(@Nullable Screen screen) {
        if (f_91080_ != null && f_91080_ != screen) {
            f_91080_.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, guiWidth, guiHeight);
        }
    }

    /** isPaused */
    public boolean m_91104_() {
        return pause;
    }

    /** renderBuffers */
    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    /** getBlockRenderer */
    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    /** getModelManager */
    public ModelManager m_91304_() {
        return modelManager;
    }

    /** getItemRenderer */
    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** getEntityModels */
    public EntityModelSet m_167973_() {
        return entityModels;
    }
}
