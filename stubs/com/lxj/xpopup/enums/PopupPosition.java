// Stand-in for com.lxj.xpopup.enums.PopupPosition (XPopup): where an attached popup goes relative to its anchor
// view. Without one it goes below the anchor when there is room, otherwise above.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Bottom
}
