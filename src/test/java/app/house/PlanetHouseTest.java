package app.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.http.ApiResponse;
import app.viewmodel.PlanetHouseViewModel;
import com.garvaren.domain.resp.CompanionEntity;
import com.garvaren.domain.resp.MyHouseEntity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Backend;

/** The house dialog's view model on the server: buy, place, invite, decorate; the doll the companion gives. */
@RunWith(RobolectricTestRunner.class)
public class PlanetHouseTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A POST to the companion area of the server through the app's HTTP layer. */
    public static ApiResponse post(String path, Object... keysAndValues) throws InterruptedException {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return Backend.call(true, "/v2/ds/aicompanion/" + path, params);
    }

    @Test
    public void aHouseBoughtIsPlacedAndACompanionMovesInWithItsDoll() throws Exception {
        String uid = String.valueOf(backend.signIn("13800000116", "小屋").uid);
        PlanetHouseViewModel vm = new PlanetHouseViewModel();
        vm.fetchHouseInfo(uid);
        Backend.waitFor("houses", () -> vm.getHouseInfo().getValue() != null);
        assertEquals(3, vm.getHouseInfo().getValue().getBuyHouses().size());

        vm.buyHouse(uid, 1);
        Backend.waitFor("bought", () -> Integer.valueOf(1).equals(vm.getStateLiveData().getValue()));
        vm.buyHouse(uid, 3);
        Backend.waitFor("400 coins are too few for the castle", () -> Integer.valueOf(8).equals(vm.getStateLiveData().getValue()));
        vm.fetchHouseInfo(uid);
        Backend.waitFor("my house", () -> vm.getHouseInfo().getValue().getMyHouses().size() == 1);
        MyHouseEntity house = vm.getHouseInfo().getValue().getMyHouses().get(0);

        vm.equipHouse(uid, house);
        Backend.waitFor("placed", () -> vm.getEquippedBuildingJson().getValue() != null);
        assertTrue(vm.getEquippedBuildingJson().getValue(), vm.getEquippedBuildingJson().getValue().contains("\"position\":[-3.0,0.0,4.0]"));

        vm.fetchEligibleCompanions(uid, house.getUserHouseId());
        Backend.waitFor("companions", () -> vm.getEligibleCompanionsData().getValue() != null);
        CompanionEntity linXia = vm.getEligibleCompanionsData().getValue().get(0);
        vm.inviteCompanion(uid, house.getUserHouseId(), linXia);
        Backend.waitFor("moved in", () -> vm.getInvitedCompanionData().getValue() != null);

        // the skin bought for the bare house is put on at once; a second effect beyond two is refused
        vm.buySkin(uid, house.getUserHouseId(), 11);
        Backend.waitFor("skin", () -> vm.getHouseDecorBuy().getValue() != null);
        assertTrue(vm.getHouseDecorBuy().getValue().getNeedChangeDisplayEffect());

        // the companion's doll: taken in for 100 coins it sits in the museum, bound to its house, back from travel with a reward
        vm.fetchHouseInfo(uid);
        Backend.waitFor("the doll on the house", () -> vm.getHouseInfo().getValue().getMyHouses().get(0).getDollId() != null);
        long doll = vm.getHouseInfo().getValue().getMyHouses().get(0).getDollId();
        assertEquals(2, post("doll/settle", "uid", uid, "dollId", doll).getInt("status"));
        vm.bindDollToHouse(uid, doll, house.getUserHouseId());
        Backend.waitFor("bound", () -> vm.getDollBindResultData().getValue() != null);
        assertEquals(3, post("doll/travel", "uid", uid, "dollId", doll).getInt("status"));
        assertEquals(40, post("doll/settle", "uid", uid, "dollId", doll).getInt("happiness"));
        assertEquals(500 - 100 - 120 - 100 + 20, backend.server.wallet.of(Long.parseLong(uid)).coins);
    }
}
