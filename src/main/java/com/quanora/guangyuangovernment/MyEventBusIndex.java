/*
 * Table that EventBus consults, once MyApplication installs it, to find subscriber methods without
 * scanning classes: a static block fills a map from subscriber class to its method list, and
 * getSubscriberInfo answers from that map. Fragment1 and MainFragment1 receive FirstClickEvent,
 * and MyCollectionActivity receives FirstEvent, each through a method named onEventMainThread.
 */
package com.quanora.guangyuangovernment;

import com.quanora.guangyuangovernment.activity.MyCollectionActivity;
import com.quanora.guangyuangovernment.event.FirstClickEvent;
import com.quanora.guangyuangovernment.event.FirstEvent;
import com.quanora.guangyuangovernment.fragment.Fragment1;
import com.quanora.guangyuangovernment.fragment.MainFragment1;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MyEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag lets EventBus also check the superclass; each method name must match a
        // method on the class taking one parameter of the listed event type.
        putIndex(new SimpleSubscriberInfo(Fragment1.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", FirstClickEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(MainFragment1.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", FirstClickEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(MyCollectionActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", FirstEvent.class),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        // Keyed by subscriber class, so a second entry for the same class would replace the first.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class not in the table, which leaves EventBus to find that class's
        // methods by reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
