// Stand-in for Minecraft (Mojang libraries), written for this mod.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR");
    public static final VertexFormat f_85819_ = new VertexFormat("POSITION_TEX");
}
