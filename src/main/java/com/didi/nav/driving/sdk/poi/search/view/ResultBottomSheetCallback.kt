package com.didi.nav.driving.sdk.poi.search.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.didi.nav.driving.sdk.R
import com.didi.sdk.map.web.base.BaseBottomSheetCallback
import com.didi.sdk.map.web.model.VelocityInfo

class ResultBottomSheetCallback(
        private val resultContainer: PoiSearchResultContainer,
        private val topView: View,
        context: Context
) : BaseBottomSheetCallback(context) {

    /**
     * Set for the duration of a user drag; together with slideAnimating it stops
     * onTargetStateChanged from showing the logo mid-motion.
     */
    var sliding = false
    var slideAnimating = false

    override fun dispatchSlideStable() {

    }

    override fun dispatchSlideAnimationStart() {
        slideAnimating = true
        resultContainer.mViewModel.hideLogo()
    }

    override fun dispatchSlideAnimationStop() {
        slideAnimating = false
        resultContainer.mViewModel.showLogo()
        // refreshes the view model's bottom sheet height
        getCurrentHeight()
        resultContainer.resetLoadingAndErrorHeight()
    }

    override fun dispatchSlideStart(velocityInfo: VelocityInfo) {
        sliding = true
        resultContainer.mViewModel.hideLogo()
    }

    override fun dispatchSlideStop(velocityInfo: VelocityInfo, selectedIndexPosition: Int) {
        sliding = false
        resultContainer.setSearchViewClickable()
        // snap the sheet to a state depending on the drag direction and the current height
        if (velocityInfo.direction == VelocityInfo.Direction.UP) {
            val currentHeight = getCurrentHeight()
            // A height of 0 matches no band, so the sheet is left where it is.
            if (resultContainer.mMinHeight + 1 > currentHeight && 1 <= currentHeight) {
                resultContainer.smoothSlideToHeight(resultContainer.mMinHeight)
                resultContainer.mViewModel.setSearchMode(1)
            } else if (resultContainer.mMiddleStateHeight
                    > currentHeight && resultContainer.mMinHeight + 1 <= currentHeight) {
                resultContainer.smoothSlideToHeight(resultContainer.mMiddleStateHeight)
                resultContainer.mViewModel.doBestView(0)
                resultContainer.mViewModel.setSearchMode(2)
            } else if (resultContainer.mMiddleStateHeight + 1 > currentHeight
                    && resultContainer.mMiddleStateHeight <= currentHeight) {
                resultContainer.smoothSlideToHeight(resultContainer.mMiddleStateHeight)
                resultContainer.mViewModel.setSearchMode(2)
            } else if (resultContainer.height + 1 > currentHeight
                    && resultContainer.mMiddleStateHeight + 1 <= currentHeight) {
                resultContainer.smoothSlideToHeight(resultContainer.height)
                resultContainer.mViewModel.setSearchMode(3)
                resultContainer.setToolBarClickable(true)
            }
        } else if (velocityInfo.direction == VelocityInfo.Direction.DOWN) {
            resultContainer.setToolBarClickable(false)

            val currentHeight = getCurrentHeight()

            // Heights at or above the full container height are handled here too; they match no
            // inner band and so do not move.
            if (resultContainer.mMiddleStateHeight + 1 > currentHeight
                    || resultContainer.height <= currentHeight) {
                if (resultContainer.mMiddleStateHeight + 1 > currentHeight
                        && resultContainer.mMiddleStateHeight <= currentHeight) {
                    resultContainer.smoothSlideToHeight(resultContainer.mMiddleStateHeight)
                    resultContainer.mViewModel.setSearchMode(2)
                } else if (resultContainer.mMiddleStateHeight > currentHeight
                        && resultContainer.mMinHeight + 1 <= currentHeight) {
                    resultContainer.smoothSlideToMinHeight()
                    resultContainer.setBottomViewVisibility(View.VISIBLE)
                    resultContainer.mViewModel.setSearchMode(1)
                } else if (resultContainer.mMinHeight + 1 > currentHeight
                        && 1 <= currentHeight) {
                    resultContainer.smoothSlideToHeight(resultContainer.mMinHeight)
                    resultContainer.mViewModel.setSearchMode(1)
                }
            } else {
                resultContainer.smoothSlideToHeight(resultContainer.mMiddleStateHeight)
                resultContainer.mViewModel.doBestView(0)
                resultContainer.mViewModel.setSearchMode(2)
            }

        }

        // Once the sheet is more than mDistance above middle, a partly faded toolbar is made fully
        // opaque.
        if (getCurrentHeight() > resultContainer.mMiddleStateHeight + resultContainer.mDistance
                && resultContainer.findViewById<FrameLayout>(R.id.ll_toolbar_container).alpha.compareTo(0f) > 0) {
            resultContainer.findViewById<FrameLayout>(R.id.ll_toolbar_container).alpha = 1f
        }

        // This reads the height stored by the last getCurrentHeight call, so it must stay after
        // the snapping code.
        if (resultContainer.mViewModel.bottomSheetHeight <= resultContainer.mMinHeight) {
            resultContainer.setBottomViewVisibility(View.VISIBLE)
        } else {
            resultContainer.setBottomViewVisibility(View.GONE)
        }

        resultContainer.mViewModel.showLogo()

        resultContainer.resetLoadingAndErrorHeight()
    }

    override fun dispatchSliding(slideOffset: Float) {
        resultContainer.playAnimation()
        // The line's visibility follows the toolbar only when the horizontal scroll row is hidden.
        if (resultContainer.findViewById<HorizontalScrollView>(R.id.hsv_container).visibility
                == View.GONE) {
            resultContainer.findViewById<View>(R.id.line_container).visibility =
                    if (resultContainer.findViewById<FrameLayout>(R.id.ll_toolbar_container).visibility == View.VISIBLE &&
                            resultContainer.findViewById<FrameLayout>(R.id.ll_toolbar_container).alpha.compareTo(0f) > 0) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
        }
        val currentHeight = getCurrentHeight()
        if (currentHeight <= resultContainer.mMiddleStateHeight) {

            if (resultContainer.findViewById<LinearLayout>(R.id.selfdriving_poi_search_top_container).alpha.compareTo(1f) < 0) {
                resultContainer.findViewById<LinearLayout>(R.id.selfdriving_poi_search_top_container).alpha = 1f
            }

            if (topView.alpha.compareTo(1f) < 0) {
                topView.alpha = 1f
            }

            if (resultContainer.findViewById<FrameLayout>(R.id.ll_toolbar_container).alpha.compareTo(0f) > 0) {
                resultContainer.findViewById<FrameLayout>(R.id.ll_toolbar_container).alpha = 0f
                if (resultContainer.findViewById<HorizontalScrollView>(R.id.hsv_container).visibility
                        == View.GONE) {
                    resultContainer.findViewById<View>(R.id.line_container).alpha = 0f
                }

            }

        } else {
            // near the top the toolbar fades in; further down the top views fade back in
            if ((1 until (resultContainer.mDistance + 1)).contains(resultContainer.top)) {
                val ratio = 1 - resultContainer.top.toFloat() / resultContainer.mDistance
                if (resultContainer.findViewById<FrameLayout>(R.id.ll_toolbar_container).childCount > 0
                        && (resultContainer.findViewById<FrameLayout>(R.id.ll_toolbar_container).visibility == View.INVISIBLE
                                || resultContainer.findViewById<FrameLayout>(R.id.ll_toolbar_container).visibility == View.GONE)) {
                    resultContainer.findViewById<FrameLayout>(R.id.ll_toolbar_container).visibility = View.VISIBLE
                    resultContainer.findViewById<View>(R.id.line_container).visibility = View.VISIBLE
                }
                resultContainer.findViewById<FrameLayout>(R.id.ll_toolbar_container).alpha = ratio
                resultContainer.findViewById<LinearLayout>(R.id.selfdriving_poi_search_top_container).alpha = 0f

                if (resultContainer.findViewById<HorizontalScrollView>(R.id.hsv_container).visibility
                        == View.GONE) {
                    resultContainer.findViewById<View>(R.id.line_container).alpha = ratio
                }

            } else if ((0 until (resultContainer.mDistance + 1)).contains(
                            resultContainer.top - resultContainer.mDistance)) {

                val ratio = (resultContainer.top - resultContainer.mDistance).toFloat() / resultContainer.mDistance

                topView.alpha = ratio
                resultContainer.findViewById<LinearLayout>(R.id.selfdriving_poi_search_top_container).alpha = ratio

            }
        }



        // Runs on every slide frame, so the bottom view follows the stored height while the sheet
        // is moving.
        if (resultContainer.mViewModel.bottomSheetHeight <= resultContainer.mMinHeight) {
            resultContainer.setBottomViewVisibility(View.VISIBLE)
        } else {
            resultContainer.setBottomViewVisibility(View.GONE)
        }
    }

    override fun onTargetStateChanged(bottomSheet: View, newState: Int, yvel: Float) {
        super.onTargetStateChanged(bottomSheet, newState, yvel)
        if (!sliding && !slideAnimating) {
            resultContainer.mViewModel.showLogo()
        }
        resultContainer.playAnimation()
        // Mode 3 keeps the top container hidden; other modes restore it only at or below the
        // middle height.
        if (resultContainer.mViewModel.getSearchMode() != 3) {
            val currentHeight = getCurrentHeight()
            if (currentHeight <= resultContainer.mMiddleStateHeight &&
                            resultContainer.findViewById<LinearLayout>(R.id.selfdriving_poi_search_top_container).alpha.compareTo(1f) < 0) {
                resultContainer.findViewById<LinearLayout>(R.id.selfdriving_poi_search_top_container).alpha = 1f
            }
        } else {
            if (resultContainer.findViewById<LinearLayout>(R.id.selfdriving_poi_search_top_container).alpha.compareTo(0f) > 0) {
                resultContainer.findViewById<LinearLayout>(R.id.selfdriving_poi_search_top_container).alpha = 0f
            }
        }
    }

    /**
     * Returns the visible sheet height and also stores it as the view model's bottom sheet height.
     */
    override fun getCurrentHeight(): Int {
        // Visible height is the container height minus the sheet's top offset. Without a toolbar
        // or labels, the toolbar height is added.
        var currentHeight = resultContainer.getContainerHeight() - resultContainer.top
        // When the view model is null, the height is returned without being stored.
        resultContainer.mViewModel?.run {
            if (resultContainer.noToolBarAndLabels()) {
                currentHeight += toolBarHeight
            }
            bottomSheetHeight = currentHeight
        }
        return currentHeight
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        super.onStateChanged(bottomSheet, newState)
        when {
            newState == 1 -> setBottomSheetExpend()
            newState == 7 -> {
                resultContainer.setToolBarClickable(false)
                // The sheet settles at full height only when its visible height equals the
                // container height.
                if (resultContainer.getContainerHeight() == getCurrentHeight()) {
                    resultContainer.smoothSlideToHeight(getCurrentHeight())
                    resultContainer.mViewModel.setSearchMode(3)
                }
            }
        }
    }

    private fun setBottomSheetExpend() {
        // Only applies when the list can scroll and is not at its first item.
        if (resultContainer.canScrollListView && resultContainer.mViewModel.firstVisibleItem != 0) {
            resultContainer.mViewModel.getBottomSheetBehavior()?.setState(3)
        }
    }

}
