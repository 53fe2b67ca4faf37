/*
 * Builds Campaign objects straight from JSON and checks what the parser keeps, clamps and reports,
 * including input that is not JSON at all.
 */
package com.greedygame.android.core.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CampaignParsingTest {

    private static final String FLOAT = "{\"type\":\"float\",\"data\":{\"id\":\"f1\",\"url\":\"http://h/a.png\"}}";
    private static final String NATIVE = "{\"type\":\"native\",\"data\":{\"id\":\"n1\",\"url\":\"http://h/b.png\"}}";

    @Test
    public void keepsValidAssetsAndNamesTheFailedOne() {
        // Of the four assets, the float and native ones are valid. bad has a url that is not a
        // URL. typeless has a type other than float or native.
        Campaign campaign = new Campaign("{\"campaign_id\":\"c1-170\",\"random\":\"s1\",\"wait\":2000,"
                + "\"impressions\":[\"http://h/i\",\"\"],\"assets\":[" + FLOAT + "," + NATIVE + ","
                + "{\"type\":\"float\",\"data\":{\"id\":\"bad\",\"url\":\"not a url\"}},"
                + "{\"type\":\"banner\",\"data\":{\"id\":\"typeless\",\"url\":\"http://h/c.png\"}}]}");

        assertEquals("c1-170", campaign.getId());
        // The base id is the part before the hyphen, and lookups by unit id ignore case, so N1
        // finds n1.
        assertEquals("c1", campaign.getBaseId());
        assertEquals("s1", campaign.getSessionId());
        assertEquals(2000, campaign.getWaitTime());
        assertTrue(campaign.getLifecycleFlag());
        assertEquals(1, campaign.getFloatCount());
        assertEquals(1, campaign.getNativeCount());
        assertEquals("n1", campaign.getAssetFor("N1").getUnitData().getId());
        assertNull(campaign.getAssetFor("bad"));
        assertFalse(campaign.areAllAssetsValid());
        // Only typeless is named as the failed asset, while the invalid float is dropped without
        // being named. The empty impression URL is dropped too.
        assertEquals("typeless", campaign.getFailedAsset());
        assertEquals(1, campaign.getImpressionList().size());
    }

    @Test
    public void clampsTheWaitAndSurvivesBrokenJson() {
        // The wait is clamped into the range 0 to 15000 ms, and an empty asset list counts as all
        // valid. Text that is not JSON gives an empty id and no assets instead of an exception.
        assertEquals(15000, new Campaign("{\"wait\":20000}").getWaitTime());
        assertEquals(0, new Campaign("{\"wait\":-5}").getWaitTime());
        assertTrue(new Campaign("{\"assets\":[]}").areAllAssetsValid());

        Campaign broken = new Campaign("not json");
        assertEquals("", broken.getId());
        assertTrue(broken.getAssetsList().isEmpty());
    }
}
