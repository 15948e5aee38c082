// Stand-in for com.lxj.xpopup.enums.PopupAnimation (XPopup): the named show/dismiss animations. The stand-in
// popups show and dismiss at once, so the choice is only recorded.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    TranslateAlphaFromBottom,
    NoAnimation
}
