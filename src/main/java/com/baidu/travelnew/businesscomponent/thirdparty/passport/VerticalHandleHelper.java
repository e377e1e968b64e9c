package com.baidu.travelnew.businesscomponent.thirdparty.passport;

import android.graphics.Rect;

/**
 * {@link HandleHelper} for a vertical edge.
 */
class VerticalHandleHelper extends HandleHelper {

    private Edge mEdge;

    VerticalHandleHelper(Edge edge) {
        super(null, edge);
        mEdge = edge;
    }

    /**
     * Moves the dragged vertical edge, then resizes TOP and BOTTOM equally around the centre so
     * the height matches targetAspectRatio for the new width.
     */
    @Override
    void updateCropWindow(float x,
            float y,
            float targetAspectRatio,
            Rect imageRect,
            float snapRadius) {

        mEdge.adjustCoordinate(x, y, imageRect, snapRadius, targetAspectRatio);

        final float left = Edge.LEFT.getCoordinate();
        final float top = Edge.TOP.getCoordinate();
        final float right = Edge.RIGHT.getCoordinate();
        final float bottom = Edge.BOTTOM.getCoordinate();

        float newHeight = AspectRatioUtil.calculateHeight(left, right, targetAspectRatio);
        float oldHeight = bottom - top;
        // Half goes to each side. For example, an old height of 80 and a new height of 100 move
        // TOP up 10 and BOTTOM down 10.
        float heightCenterAdjustment = (newHeight - oldHeight) / 2;
        Edge.TOP.setCoordinate(top - heightCenterAdjustment);
        Edge.BOTTOM.setCoordinate(bottom + heightCenterAdjustment);

        // If it goes out of bounds, take care of the case
        // where the free-dragged side snaps to the bounds,
        // in which case, we will also have to accommodate the
        // other side to keep the aspect ratio. (TOP, BOTTOM)
        if (Edge.TOP.isOutsideMargin(imageRect, snapRadius)) {
            // If TOP left the image, it is snapped back and BOTTOM is shifted by the same amount
            // to keep the height. The dragged edge is then refitted to the ratio. This is skipped
            // when isNewRectangleOutOfBounds reports true.
            if (!mEdge.isNewRectangleOutOfBounds(Edge.TOP, imageRect, targetAspectRatio)) {
                float adjustment = Edge.TOP.snapToRect(imageRect);
                Edge.BOTTOM.offset(-adjustment);
                mEdge.adjustCoordinate(targetAspectRatio);
            }
        }

        // If the other side goes out of bounds, accommodate
        // the changes accordingly.
        // Let's treat the bottom as one of the edges for determination.
        if (Edge.BOTTOM.isOutsideMargin(imageRect, snapRadius)) {
            // Checked after TOP, so both corrections can apply in one update.
            if (!mEdge.isNewRectangleOutOfBounds(Edge.BOTTOM, imageRect, targetAspectRatio)) {
                float adjustment = Edge.BOTTOM.snapToRect(imageRect);
                Edge.TOP.offset(-adjustment);
                mEdge.adjustCoordinate(targetAspectRatio);
            }
        }
    }
}
