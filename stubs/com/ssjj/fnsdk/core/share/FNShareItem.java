// Stand-in for the game platform SDK's share item.
package com.ssjj.fnsdk.core.share;

public class FNShareItem {
    public String title;
    public String text;
    public String imagePath;
    public String url;
}
