package unnamed;

import com.velrobex.smarthomesdk.def.GeneralConfigOptionType;
import com.velrobex.smarthomesdk.info.DKAlarmNotificationConfigInfo;

/**
 * One switch of an alarm trigger's notification settings changed (TriggerLayout posts it): the
 * trigger, the way of notifying (notification, SMS, call) and whether it is now on or off.
 */
public class NotificationConfigEvent {
    private final DKAlarmNotificationConfigInfo.TRIGGER trigger;
    private final DKAlarmNotificationConfigInfo.METHOD method;
    private final GeneralConfigOptionType type;

    public NotificationConfigEvent(DKAlarmNotificationConfigInfo.TRIGGER trigger,
                                   DKAlarmNotificationConfigInfo.METHOD method, GeneralConfigOptionType type) {
        this.trigger = trigger;
        this.method = method;
        this.type = type;
    }

    public DKAlarmNotificationConfigInfo.TRIGGER getTrigger() {
        return trigger;
    }

    public DKAlarmNotificationConfigInfo.METHOD getMethod() {
        return method;
    }

    public GeneralConfigOptionType getType() {
        return type;
    }
}
