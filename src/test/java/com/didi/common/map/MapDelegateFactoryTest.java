package com.didi.common.map;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.common.map.adapter.emptymapadapter.EmptyMap;
import com.didi.common.map.internal.IMapDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapDelegateFactoryTest {

    @Test
    public void createFallsBackToTheEmptyMapWhenNoDidiMapIsRegistered() {
        assertNull(DidiMapCreateProviderFactory.getSingleton().getMapProvider(MapVendor.DIDI));
        assertNotNull(DidiMapCreateProviderFactory.getSingleton().getMapProvider(MapVendor.EMPTY_MAP));

        IMapDelegate delegate = MapDelegateFactory.create(MapVendor.DIDI, RuntimeEnvironment.getApplication());

        assertTrue(delegate instanceof EmptyMap);
    }
}
