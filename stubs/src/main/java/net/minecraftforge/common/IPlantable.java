// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.IPlantable. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Something (a seed item or a plant block) that plants a block. */
public interface IPlantable {
    default PlantType getPlantType(BlockGetter level, BlockPos pos) {
        return this instanceof CropBlock ? PlantType.CROP : PlantType.PLAINS;
    }

    BlockState getPlant(BlockGetter level, BlockPos pos);
}
