package util;

import com.garvaren.manager.ResourceLookup;

/**
 * Whether the youth-mode prompt is offered at all: on unless the resource data turns it off.
 */
public class JuvenileSwitch {

    static final String SWITCH_KEY = "juvenile.switch";

    public static boolean isEnabled() {
        return !"false".equalsIgnoreCase(ResourceLookup.getStringConstant(SWITCH_KEY).trim());
    }
}
