package com.garvaren.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvaren.domain.bean.UserTagBean;
import com.garvaren.misc.rsparser.DefaultResourceProvider;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import core.AppContext;

/** Constants and data lists read through ResourceLookup from the resource data the provider holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ResourceLookupTest.App.class)
public class ResourceLookupTest {
    public static class App extends AppContext {
    }

    private static void load(String dataLists) {
        DefaultResourceProvider.getInstance().refresh("{\"version\":7,\"dataLists\":" + dataLists + "}");
        ResourceLookup.initStyleFragment();
    }

    @Test
    public void constantsAreReadFromTheConstantsList() {
        load("{\"constants\":[{\"key\":\"npc.partner.uids\",\"value\":\"11,12\"},"
                + "{\"key\":\"vip_prop_id\",\"value\":5},"
                + "{\"key\":\"show.gold.coin.energy.num\",\"value\":\"false\"}]}");

        assertEquals("11,12", ResourceLookup.getConstant("npc.partner.uids"));
        assertEquals(5, ResourceLookup.getIntConstant("vip_prop_id"));
        assertFalse(ResourceLookup.isGoldCoinAndEnergyNumShown());
        assertNull(ResourceLookup.getConstant("customer_uid"));
        assertEquals("", ResourceLookup.getStringConstant("customer_uid"));
    }

    @Test
    public void newDataReplacesConstantsReadBefore() {
        load("{\"constants\":[{\"key\":\"lucky.box.enable\",\"value\":\"false\"}]}");
        assertEquals("false", ResourceLookup.getConstant("lucky.box.enable"));

        load("{\"constants\":[{\"key\":\"lucky.box.enable\",\"value\":\"true\"}]}");
        assertEquals("true", ResourceLookup.getConstant("lucky.box.enable"));
        assertTrue(ResourceLookup.isGoldCoinAndEnergyNumShown());
    }

    @Test
    public void dataListRowsBecomeBeans() {
        load("{\"userTags\":[{\"tagId\":3,\"name\":\"旅行\"},{\"tagId\":4,\"name\":\"音乐\"}]}");

        List<UserTagBean> tags = ResourceLookup.getDataList(UserTagBean.class, "userTags");
        assertEquals(2, tags.size());
        assertEquals(4, tags.get(1).getTagId());
        assertEquals("旅行", tags.get(0).getName());
        assertTrue(ResourceLookup.getDataList(UserTagBean.class, "sysavatars").isEmpty());
    }
}
