package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * 节点是否不可用（为空、没有包名或类名）
 */
public class EventFilter {
    public static boolean isNodeInvalid(AccessibilityNodeInfo nodeInfo) {
        return nodeInfo == null || nodeInfo.getPackageName() == null || nodeInfo.getClassName() == null;
    }
}
