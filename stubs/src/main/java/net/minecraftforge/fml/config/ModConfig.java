// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.fml.config.ModConfig. Written from the mod's calls; no part of the mod.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;

/** One registered config of a mod: its type, spec and TOML file name. */
public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final IConfigSpec<?> spec;
    private final String modId;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec<?> spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
    }

    /** The file name defaults to {@code <modid>-<type>.toml}. */
    public ModConfig(Type type, IConfigSpec<?> spec, String modId) {
        this(type, spec, modId, String.format(Locale.ROOT, "%s-%s.toml", modId, type.extension()));
    }

    public Type getType() { return type; }
    public String getFileName() { return fileName; }

    /**
     * Loads {@code dir/<fileName>} into the spec (a server config lives in {@code <world>/serverconfig}): a missing
     * file is written with the defaults; missing or invalid entries are corrected and the file saved back.
     */
    public Path load(Path dir) {
        Path file = dir.resolve(fileName);
        loadFile(spec, file);
        return file;
    }

    /** Reads a TOML file, corrects it against spec (saving it when changed) and hands the data to the spec. */
    public static CommentedFileConfig loadFile(IConfigSpec<?> spec, Path file) {
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        boolean existed = Files.exists(file);
        CommentedFileConfig data = CommentedFileConfig.builder(file).sync().preserveInsertionOrder()
                .writingMode(WritingMode.REPLACE).build();
        data.load();
        if (!existed || !spec.isCorrect(data)) {
            spec.correct(data);
            data.save();
        }
        data.close();
        spec.acceptConfig(data);
        return data;
    }
}
