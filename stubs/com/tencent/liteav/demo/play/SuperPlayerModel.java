// Stand-in for Tencent SuperPlayer's SuperPlayerModel (com.tencent.liteav.demo.play.SuperPlayerModel):
// what to play and the title to show.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {

    public String videoURL;
    public String title;
}
