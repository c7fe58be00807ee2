// Stands in for ShareSDK's OnekeyShareTheme (not on any registry): the look of the share panel;
// Android's chooser has one look, so the theme is accepted and has no effect.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
