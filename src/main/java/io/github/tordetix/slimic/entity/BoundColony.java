package io.github.tordetix.slimic.entity;

public interface BoundColony {

    ColonyMembers members();

    /// Returns the colony members when they are ready and not projecting, otherwise null.
    static ColonyMembers ready(FriendlySlime slime) {
        if (slime instanceof BoundColony colony) {
            ColonyMembers members = colony.members();
            return members != null
                    && members.ready()
                    && !members.projecting()
                    ? members : null;
        }
        return null;
    }
}
