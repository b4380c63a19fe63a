// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.eventbus.api.Cancelable. Written from the mod's calls; no part of the mod.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Cancelable {
}
