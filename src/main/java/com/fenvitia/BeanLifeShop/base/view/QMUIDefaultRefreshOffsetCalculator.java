/*
 * Maps how far the content has been pulled to where the refresh indicator sits. The indicator
 * moves linearly from its start offset to its end offset as the content travels from its start
 * offset to the refresh trigger offset, and is clamped at both ends.
 */
package com.fenvitia.BeanLifeShop.base.view;

public class QMUIDefaultRefreshOffsetCalculator implements QMUIPullRefreshLayout.RefreshOffsetCalculator {
    /**
     * @param refreshInitOffset 刷新视图的起始偏移
     * @param refreshEndOffset 刷新视图的最终偏移
     * @param refreshViewHeight 刷新视图高度
     * @param targetCurrentOffset 目标视图当前偏移
     * @param targetInitOffset 目标视图起始偏移
     * @param targetRefreshOffset 目标视图触发刷新的偏移
     */
    @Override
    public int calculateRefreshOffset(int refreshInitOffset, int refreshEndOffset, int refreshViewHeight, int targetCurrentOffset, int targetInitOffset, int targetRefreshOffset) {
        if (targetCurrentOffset >= targetRefreshOffset) {
            return refreshEndOffset;
        }
        if (targetCurrentOffset > targetInitOffset) {
            // Linear interpolation; e.g. refresh -50 to 20, target 0 to 100, current 50 gives -50
            // + 0.5 * 70 = -15, and the cast truncates toward zero. The divisor cannot be zero
            // here, because equal target offsets would already have returned above.
            return (int) (refreshInitOffset + (targetCurrentOffset - targetInitOffset) * 1f / (targetRefreshOffset - targetInitOffset) * (refreshEndOffset - refreshInitOffset));
        }
        return refreshInitOffset;
    }
}
