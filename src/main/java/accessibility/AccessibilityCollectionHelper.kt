/*
 * Builds Android accessibility collection data from Compose semantics nodes, so a screen reader
 * can announce a position in a list or grid. An explicit CollectionInfo or CollectionItemInfo is
 * converted directly. Otherwise, for a SelectableGroup, the children that declare Selected are
 * treated as the collection. isSingleAxis decides from their screen centers whether they form one
 * row or one column. Both applyCollectionInfo and applyCollectionItemInfo use it, so the group's
 * counts match the items' indices.
 */
package accessibility

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import kotlin.math.abs

/**
 * Sums the horizontal and the vertical steps between adjacent centers, in list order, and returns
 * true (one row) only when the vertical total is strictly smaller, so a tie counts as a column.
 * Example: centers (10,50), (40,52) and (70,50) give steps (30,2) and (30,2), for totals (60,4);
 * since 4 < 60 the result is true.
 */
private fun isSingleAxis(children: List<SemanticsNode>): Boolean {
    // Zero or one node has no direction to measure, so it is reported as a single row.
    if (children.size < 2) return true

    // 计算相邻节点中心点在 X 和 Y 方向上的距离
    val centers = children.zipWithNext { previous, current ->
        Offset(
            abs(previous.boundsInRoot.center.x - current.boundsInRoot.center.x),
            abs(previous.boundsInRoot.center.y - current.boundsInRoot.center.y)
        )
    }

    val reduced = if (centers.size == 1) {
        centers.first()
    } else if (centers.isEmpty()) {
        throw UnsupportedOperationException("Empty collection can't be reduced.")
    } else {
        var accumulator = centers.first()
        for (index in 1..centers.lastIndex) {
            accumulator += centers[index]
        }
        accumulator // 计算 X 和 Y 距离的累加值
    }

    val (sumX, sumY) = reduced
    return sumY < sumX
}

/**
 * A node counts as a collection if it declares either property, even when none of its children
 * declare Selected.
 */
fun SemanticsNode.isCollection(): Boolean =
    config.getOrNull(SemanticsProperties.CollectionInfo) != null ||
            config.getOrNull(SemanticsProperties.SelectableGroup) != null

/**
 * Negative counts make applyCollectionItemInfo stop before it derives item positions.
 */
private fun CollectionInfo.isInvalidCollectionInfo() = rowCount < 0 || columnCount < 0

/**
 * Explicit CollectionInfo wins. Otherwise, counts are derived only for a SelectableGroup whose
 * children declare Selected, true or false. If no child qualifies, info is left unchanged.
 * Example: four such children stacked vertically make isSingleAxis false, which gives 4 rows and 1
 * column.
 */
fun applyCollectionInfo(node: SemanticsNode, info: AccessibilityNodeInfoCompat): Unit =
    node.config.getOrNull(SemanticsProperties.CollectionInfo)?.let {
        info.setCollectionInfo(it.toCollectionInfoCompat())
    } ?: run {
        val selectedChildren = mutableListOf<SemanticsNode>()
        if (node.config.getOrNull(SemanticsProperties.SelectableGroup) != null) {
            node.children.forEach {
                if (it.config.contains(SemanticsProperties.Selected)) selectedChildren.add(
                    it
                )
            }
        }
        if (selectedChildren.isNotEmpty()) {
            val isSingleAxis = isSingleAxis(selectedChildren)
            val rowCount = if (isSingleAxis) 1 else selectedChildren.size
            val columnCount = if (isSingleAxis) selectedChildren.size else 1

            // 创建 CollectionInfoCompat 对象，不作为分层结构
            val collectionInfo = AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
                rowCount,
                columnCount,
                false,
                AccessibilityNodeInfoCompat.CollectionInfoCompat.SELECTION_MODE_NONE
            )

            info.setCollectionInfo(collectionInfo)
        }
    }

/**
 * Explicit item info is applied first, but the derived info below replaces it when the parent is a
 * SelectableGroup and this node declares Selected. The index counts the Selected-declaring
 * siblings with a lower placeOrder, not earlier list positions. Example: three horizontal siblings
 * with placeOrder 0, 1 and 2, with this node at 2, give rowIndex 0 and columnIndex 2.
 */
fun applyCollectionItemInfo(node: SemanticsNode, info: AccessibilityNodeInfoCompat) {
    val collection = node.config.getOrNull(SemanticsProperties.CollectionItemInfo)
    if (collection != null) {
        info.setCollectionItemInfo(collection.toCollectionItemInfoCompat(node))
    }

    val parent = node.parent ?: return
    if (parent.config.getOrNull(SemanticsProperties.SelectableGroup) == null) return

    val parentCollection = parent.config.getOrNull(SemanticsProperties.CollectionInfo)
    // A negative count on the parent stops the derivation here, so only the explicit item info
    // remains.
    if (parentCollection != null && parentCollection.isInvalidCollectionInfo()) {
        return
    }

    if (!node.config.contains(SemanticsProperties.Selected)) return

    val selectedSiblings = mutableListOf<SemanticsNode>()
    val previousSelectedSiblings = run {
        var previousSiblings = 0
        parent.children.forEach {
            if (it.config.contains(SemanticsProperties.Selected)) {
                selectedSiblings.add(it)

                if (it.layoutNode.placeOrder < node.layoutNode.placeOrder) {
                    previousSiblings++
                }
            }
        }
        previousSiblings
    }

    if (selectedSiblings.isNotEmpty()) {
        val isSingleAxis = isSingleAxis(selectedSiblings)
        val rowSpan = 1
        val columnSpan = 1
        val itemInfo = AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
            /* rowIndex = */ if (isSingleAxis) 0 else previousSelectedSiblings,
            /* rowSpan = */ rowSpan,
            /* columnIndex = */ if (isSingleAxis) previousSelectedSiblings else 0,
            /* columnSpan = */ columnSpan,
            /* heading = */ false,
            /* selected = */ node.config.getOrElse(SemanticsProperties.Selected) { false }
        )

        itemInfo?.let {
            info.setCollectionItemInfo(itemInfo)
        }
    }
}

/**
 * Both converters always report a flat collection with no selection mode. The item's selected flag
 * comes from the node's Selected value and defaults to false.
 */
private fun CollectionInfo.toCollectionInfoCompat() = AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
    /* rowCount = */ rowCount,
    /* columnCount = */ columnCount,
    /* hierarchical = */ false,
    /* selectionMode = */ AccessibilityNodeInfoCompat.CollectionInfoCompat.SELECTION_MODE_NONE
)

private fun CollectionItemInfo.toCollectionItemInfoCompat(node: SemanticsNode) =
    AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
        /* rowIndex = */ rowIndex,
        /* rowSpan = */ rowSpan,
        /* columnIndex = */ columnIndex,
        /* columnSpan = */ columnSpan,
        /* heading = */ false,
        /* selected = */ node.config.getOrElse(SemanticsProperties.Selected) { false }
    )
