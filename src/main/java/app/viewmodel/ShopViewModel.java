/*
 * Backs the shop screens. It loads recharge products, paged recharge and consumption records, the
 * energy quota and price list, the user card, VIP mall tabs, props, the inventory and VIP info,
 * and it buys or equips props and places Alipay or WeChat orders. Results reach the UI in two
 * ways. Some arrive through the inherited state LiveData as codes (0 card loaded, 1 products
 * loaded, 2 Alipay order, 3 WeChat order, 4 order failed, 5 and 6 record pages, 7 purchase done, 8
 * purchase retCode -550015, 9 prop bought, 10 prop equipped). Others arrive through dedicated
 * LiveData fields. Both record lists share pageOffset and hasMore.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.resp.CardUserInfo;
import com.garvaren.domain.resp.ChargeEnergyInfo;
import com.garvaren.domain.resp.ChargeItemInfo;
import com.garvaren.domain.resp.ChargeRecordItem;
import com.garvaren.domain.resp.ConsumptionRecordBean;
import com.garvaren.domain.resp.EnergyInfo;
import com.garvaren.domain.resp.PropInfoEntity;
import com.garvaren.domain.resp.VipCardInfo;
import com.garvaren.domain.resp.VipInfo;
import com.garvaren.domain.resp.VipMallProduct;
import com.garvaren.domain.resp.VipMallProductsData;
import com.garvaren.domain.resp.VipMallTab;
import com.garvaren.domain.resp.VipPrivilege;
import com.garvaren.domain.resp.VipProductInfo;
import com.garvaren.domain.resp.WXRespInfo;
import com.garvaren.mvvm.viewModel.base.BaseViewModel;

import app.http.ApiResponse;
import app.http.ResponseCallback;
import toast.ToastUtil;
import app.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城
 */

public class ShopViewModel extends BaseViewModel {

    /**
     * Set only by loadUserCard. On failure hasCardUser becomes false while cardUser keeps whatever
     * it held before.
     */
    public CardUserInfo cardUser;
    public boolean hasCardUser;
    /**
     * Both product lists are replaced by reference in loadChargeItems, so lists taken earlier from
     * the getters are not updated.
     */
    private ArrayList<ChargeItemInfo> chargeItemsType1 = new ArrayList<>();
    private ArrayList<ChargeItemInfo> chargeItemsType2 = new ArrayList<>();
    /**
     * The record lists are final and changed in place: cleared on refresh and appended on each
     * page. A holder of the reference sees them grow.
     */
    private final ArrayList<ChargeRecordItem> chargeRecords = new ArrayList<>();
    private final ArrayList<ConsumptionRecordBean> consumptionRecords = new ArrayList<>();
    private final int pageSize = 20;
    /**
     * This is the start index of the last requested page. It moves in steps of pageSize and is
     * rolled back when a load-more request fails.
     */
    private int pageOffset = 0;
    private boolean hasMore = true;
    /**
     * Added to both order requests only when it is not null.
     */
    public Integer couponBagId = null;   // 要使用的优惠券包ID，传给支付

    // 支付宝下单返回的支付参数
    public String payUrl;

    // 微信支付下单返回的参数
    public WXRespInfo wxPayInfo;

    private final MutableLiveData<VipCardInfo> vipCardLive = new MutableLiveData<>();

    private final List<VipProductInfo> vipProducts = new ArrayList<>();
    private final List<VipProductInfo> vipProductsSecond = new ArrayList<>();
    // 特权一览
    private final MutableLiveData<List<VipPrivilege>> vipPrivilegesLive = new MutableLiveData<>();
    // VIP 商城（按 type 分桶）
    private VipMallProductsData vipMallData;
    private final MutableLiveData<VipMallProductsData> vipMallLive = new MutableLiveData<>();
    /**
     * Both maps go from membershipType to a product list. The special map is filled when
     * loadVipMall ran with type 1, and the normal map in every other case.
     */
    private final Map<Integer, List<VipMallProduct>> vipMallProductsNormal = new HashMap<>();
    private final Map<Integer, List<VipMallProduct>> vipMallProductsSpecial = new HashMap<>();
    private final MutableLiveData<VipInfo> vipInfoLive = new MutableLiveData<>();
    private final MutableLiveData<EnergyInfo> energyLive = new MutableLiveData<>();
    private final MutableLiveData<List<ChargeEnergyInfo>> chargeEnergyLive = new MutableLiveData<>();
    private final MutableLiveData<String> messageLive = new MutableLiveData<>();
    private final MutableLiveData<List<PropInfoEntity>> propListLive = new MutableLiveData<>();  // 道具列表
    private final MutableLiveData<List<PropInfoEntity>> bagLive  = new MutableLiveData<>();    // 背包数据

    /**
     * Read once at construction and used for the uid in most requests.
     */
    private final LoginResultInfo currentUser = UserPrefs.getLoginInfo();

    public void buyProp(String uid, int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("propId", id);
        // Uses postValue for both the message and state 9, so it can be called from any thread,
        // and the values arrive on the main thread later.
        requestPaged("/v2/prop/buy", params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                if (retCode == 0) {
                    messageLive.postValue("购买成功");
                    getStateLiveData().postValue(9);
                } else {
                    messageLive.postValue(retMsg);
                }
            }
        });
    }

    /** isUse 为 1 时使用，否则卸下 */
    public void equipProp(String token, long id, int isUse) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", token);
        params.put("propId", id);
        params.put("isUse", isUse);
        // The token argument is sent as the uid field.
        requestPaged("/v2/prop/equip", params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                if (retCode == 0) {
                    // Scans the returned props for the one just changed. Only a type 11 match
                    // writes its icon and show URL into the stored login info.
                    for (PropInfoEntity entity : response.getList(PropInfoEntity.class, "propInfoList")) {
                        if(entity.getPropId()==id && entity.getType()==11 ){
                            // 回写头像框
                            LoginResultInfo currentUser = UserPrefs.getLoginInfo();
                            currentUser.avatarFrameImg = entity.getPropIcon();
                            currentUser.avatarFrameUrl = entity.getShowUrl();
                            UserPrefs.saveLoginInfo(currentUser);
                            // Stops at the first match, so at most one entry is written back.
                            break;
                        }
                    }
                    messageLive.postValue(isUse == 1 ? "使用成功" : "卸下成功");
                    // State 10 is set directly while the message is posted, so this callback must
                    // run on the main thread.
                    getStateLiveData().setState(10);
                } else {
                    messageLive.postValue(retMsg);
                }
            }
        });
    }

    public void buySingleCharge(int id, int amount) {
        Map<String, Object> params = new HashMap<>();
        params.put("propId", id);
        params.put("count", amount);
        requestPaged("/v2/prop/single/charge/buy", params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                if (retCode == 0) {
                    getStateLiveData().setState(7);
                } else if (retCode == -550015) {
                    getStateLiveData().setState(8);
                } else {
                    ToastUtil.show(retMsg);
                }
            }
        });
    }

    public void buyVipProp(int id, int amount) {
        Map<String, Object> params = new HashMap<>();
        params.put("propId", id);
        params.put("count", amount);
        // Mirrors buySingleCharge with the same state codes; only the endpoint differs.
        requestPaged("/v2/prop/vip/buy", params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                if (retCode == 0) {
                    getStateLiveData().setState(7);
                } else if (retCode == -550015) {
                    getStateLiveData().setState(8);
                } else {
                    ToastUtil.show(retMsg);
                }
            }
        });
    }

    public void loadInventory(String token) {
        Map<String, Object> params = new HashMap<>();
        requestSilently(String.format("/v2/prop/%s/inventory", token), params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                if (retCode == 0) {
                    ArrayList<PropInfoEntity> items = response.getList(PropInfoEntity.class, "propInfoList");
                    // The inventory goes to bagLive. On failure messageLive gets retMsg, or a
                    // fixed fallback text when retMsg is null.
                    bagLive.setValue(items);
                } else {
                    messageLive.setValue(retMsg != null ? retMsg : "获取背包列表失败");
                }
            }
        });
    }

    /** 背包数据 */
    public MutableLiveData<List<PropInfoEntity>> getInventoryLive() {
        return bagLive;
    }

    public void loadChargeItems() {
        Map<String, Object> params = new HashMap<>();
        requestSilently(String.format("/v2/recharge/metaverse/products/app/%s", 1), params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                if (retCode == 0) {
                    ArrayList<ChargeItemInfo> items = response.getList(ChargeItemInfo.class, "entities");
                    chargeItemsType1 = items;
                    Map<String, Object> secondParams = new HashMap<>();

                    // The type 2 request starts only after type 1 succeeds. State 1 fires only
                    // after both succeed. If the second request fails, chargeItemsType1 is already
                    // replaced, but no state 1 is sent.
                    requestSilently(String.format("/v2/recharge/metaverse/products/app/%s", 2), secondParams).enqueue(new ResponseCallback() {
                        @Override
                        public void onResponse(int retCode, String retMsg, ApiResponse response) {
                            if (retCode == 0) {
                                ArrayList<ChargeItemInfo> items = response.getList(ChargeItemInfo.class, "entities");
                                chargeItemsType2 = items;

                                getStateLiveData().setState(1);
                            } else {
                                ToastUtil.show(retMsg);
                            }
                        }
                    });
                } else {
                    ToastUtil.show(retMsg);
                }
            }
        });
    }

    public void loadChargeRecords(boolean isRefresh) {
        if (isRefresh) {
            pageOffset = 0;
            hasMore = true;
            // The list is cleared before the request goes out, so it stays empty while a refresh
            // is in flight.
            chargeRecords.clear();
        } else {
            // Example: a refresh leaves the offset at 0 and the next load-more asks from 20. If
            // that request fails, the callback puts the offset back to 0. This method does not
            // check hasMore, so callers must.
            pageOffset += pageSize;
        }

        Map<String, Object> params = new HashMap<>();
        requestSilently(String.format("/v2/recharge/metaverse/pay/query/user/recharge/record?uid=%s&startIndex=%s&recordNum=%s",
                currentUser.uid, pageOffset, pageSize), params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                if (retCode == 0) {
                    ArrayList<ChargeRecordItem> items = response.getList(ChargeRecordItem.class, "recordList");
                    chargeRecords.addAll(items);
                    // A full page of 20 means more may follow; a page of 13 sets hasMore to false.
                    hasMore = items.size() == pageSize;
                    getStateLiveData().setState(5);
                } else {
                    if (!isRefresh) {
                        pageOffset -= pageSize;
                    }
                    ToastUtil.show(retMsg);
                }
            }
        });
    }

    public ArrayList<ChargeRecordItem> getChargeRecords() {
        return chargeRecords;
    }

    /** 获取消费记录 */
    public void loadConsumptionRecords(boolean isRefresh) {
        if (isRefresh) {
            pageOffset = 0;
            hasMore = true;
            consumptionRecords.clear();
        } else {
            // Advances the same pageOffset as loadChargeRecords.
            pageOffset += pageSize;
        }

        Map<String, Object> params = new HashMap<>();
        requestSilently(String.format("/v2/metaverse/digitalasset/users/%s/goldcoin/consumptions?startIndex=%s&recordNum=%s",
                currentUser.uid, pageOffset, pageSize), params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                if (retCode == 0) {
                    ArrayList<ConsumptionRecordBean> newList = response.getList(ConsumptionRecordBean.class, "recordList");
                    if (newList != null) {
                        consumptionRecords.addAll(newList);
                        // A null list is treated as the end of the data. State 6 still fires in
                        // both cases.
                        hasMore = newList.size() == pageSize;
                    } else {
                        hasMore = false;
                    }
                    getStateLiveData().setState(6);
                } else {
                    if (!isRefresh) {
                        pageOffset -= pageSize;
                    }
                    ToastUtil.show(retMsg);
                }
            }
        });
    }

    public ArrayList<ConsumptionRecordBean> getConsumptionRecords() {
        return consumptionRecords;
    }


    /**
     * 获取社交能量
     */
    public void loadEnergy() {
        Map<String, Object> params = new HashMap<>();
        requestSilently("/v2/social/chat/metaverse/talk/quota", params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                if (retCode == 0) {
                    // The whole response body is parsed as EnergyInfo rather than read from a
                    // named key.
                    EnergyInfo energyInfo = response.parse(EnergyInfo.class);
                    energyLive.setValue(energyInfo);
                } else {
                    ToastUtil.show(retMsg);
                }
            }
        });
    }

    public MutableLiveData<EnergyInfo> getEnergyLive() {
        return energyLive;
    }

    /**
     * 获取用户能量价格
     */
    public void loadChargeEnergyList() {
        Map<String, Object> params = new HashMap<>();
        requestSilently("/v2/prop/single/charge/list", params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                if (retCode == 0) {
                    // The prices are read from the propList key and published through
                    // chargeEnergyLive.
                    ArrayList<ChargeEnergyInfo> chargeEnergyInfoList = response.getList(ChargeEnergyInfo.class, "propList");

                    chargeEnergyLive.setValue(chargeEnergyInfoList);
                } else {
                    ToastUtil.show(retMsg);
                }
            }
        });
    }

    public MutableLiveData<List<ChargeEnergyInfo>> getChargeEnergyLive() {
        return chargeEnergyLive;
    }

    /**
     * 获取用户card信息
     */
    public void loadUserCard() {
        Map<String, Object> params = new HashMap<>();
        requestSilently(String.format("/v2/du/metaverse/users/%s/info", currentUser.uid + ""), params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                if (retCode == 0) {
                    hasCardUser = true;
                    // hasCardUser is set before cardUser is parsed; both are assigned before state
                    // 0 fires.
                    cardUser = (CardUserInfo) response.parse(CardUserInfo.class);
                } else {
                    hasCardUser = false;
                    ToastUtil.show(retMsg);
                }
                // State 0 fires on success and on failure, so observers must check hasCardUser.
                getStateLiveData().setState(0);
            }
        });
    }

    public List<VipMallProduct> getVipMallProducts(int type, int membershipType) {
        Map<Integer, List<VipMallProduct>> source =
                type == 1 ? vipMallProductsSpecial : vipMallProductsNormal;
        List<VipMallProduct> list = source.get(membershipType);
        // A membershipType that has not been loaded yields a new empty list that is not stored.
        // Items added to it are lost.
        return list != null ? list : new ArrayList<>();
    }

    /**
     * 在原始 tabs 中按 membershipType 查找并返回对应的 VipMallTab，不改动任何数据。
     */
    public VipMallTab findVipTab(int membershipType) {
        // Searches only the most recent mall response. After loadVipMall(1) and then
        // loadVipMall(2), it sees only the tabs from the second response. The first tab whose type
        // matches is returned.
        if (vipMallData == null || vipMallData.getTabs() == null) return null;
        for (VipMallTab tab : vipMallData.getTabs()) {
            if (tab.getMembershipType() == membershipType) return tab;
        }
        return null;
    }

    public MutableLiveData<VipMallProductsData> getVipMallLive() {
        return vipMallLive;
    }

    /**
     * 拉取 vip 商城数据，并按 type 缓存各 tab 的商品列表
     */
    public void loadVipMall(final int currentMembershipType) {
        HashMap<String, Object> param = new HashMap<>();
        requestSilently(String.format("/v2/recharge/metaverse/products/vip/app/%s", currentMembershipType), param).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                if (retCode != 0) {
                    ToastUtil.show(retMsg);
                    return;
                }

                VipMallProductsData data = response.parse(VipMallProductsData.class);
                // An unparseable body returns without clearing anything, so earlier data and maps
                // remain.
                if (data == null) return;
                vipMallData = data;

                Map<Integer, List<VipMallProduct>> targetMap =
                        currentMembershipType == 1 ? vipMallProductsSpecial : vipMallProductsNormal;
                // Only the map for this membership type is cleared; the other map keeps its
                // products.
                targetMap.clear();

                List<VipMallTab> tabs = data.getTabs();
                if (tabs != null) {
                    for (VipMallTab tab : tabs) {
                        List<VipMallProduct> products = tab.getProducts();
                        Integer mType = tab.getMembershipType();
                        // A tab without products is stored as an empty list, so getVipMallProducts
                        // returns a list rather than null for a loaded tab.
                        targetMap.put(mType, products != null ? products : new ArrayList<>());
                    }
                }

                // Posted after both maps are filled, so an observer reading getVipMallProducts
                // sees the new data.
                vipMallLive.postValue(data);
            }
        });
    }

    public void loadProps(String propType) {
        HashMap<String, Object> params = new HashMap<>();
        requestSilently(String.format("/v2/prop/list/%s", propType), params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                if (retCode == 0) {
                    ArrayList<PropInfoEntity> list = response.getList(PropInfoEntity.class, "propInfoList");
                    // The propType string is placed directly into the path. Results go to
                    // propListLive, and failures go to messageLive with a fallback text.
                    propListLive.setValue(list);
                } else {
                    messageLive.setValue(retMsg != null ? retMsg : "获取道具列表失败");
                }
            }
        });
    }

    public MutableLiveData<List<PropInfoEntity>> getPropListLive() {
        return propListLive;
    }

    public LoginResultInfo getCurrentUser() {
        return currentUser;
    }

    public MutableLiveData<String> getMessageLive() {
        return messageLive;
    }

    public void loadVipInfo() {
        HashMap<String, Object> params = new HashMap<>();
        requestSilently(String.format("/v2/prop/%s/vip/info", currentUser.uid), params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                if (retCode == 0) {
                    // The whole body is parsed as VipInfo and pushed to vipInfoLive. Failures only
                    // toast.
                    VipInfo vipInfo = response.parse(VipInfo.class);
                    vipInfoLive.setValue(vipInfo);
                } else {
                    ToastUtil.show(retMsg);
                }
            }
        });
    }

    public MutableLiveData<VipInfo> getVipInfoLive() {
        return vipInfoLive;
    }

    public ArrayList<ChargeItemInfo> getChargeItems1() {
        return chargeItemsType1;
    }

    public ArrayList<ChargeItemInfo> getChargeItems2() {
        return chargeItemsType2;
    }

    /**
     * Shared by both record lists. It reflects whichever of the two loaded a page last.
     */
    public boolean hasMore() {
        return hasMore;
    }

    public void payAlipay(int id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productId", id);
        // payAlipay and payWeixin send the same fields and differ only in this type value (2 here,
        // 1 there) and in the endpoint.
        params.put("type", 2);
        params.put("uid", currentUser.uid);
        params.put("channelId", 10001);
        if (couponBagId != null) {
            params.put("couponBagId", couponBagId);
        }
        requestPaged("/v2/recharge/metaverse/pay/alipay/app/channel?appId=metaverse", params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse apiResponse) {
                if (retCode == 0) {
                    payUrl = apiResponse.getString("retMsg");
                    // State 2 tells the screen that payUrl is ready. A failure gives state 4 after
                    // the toast.
                    getStateLiveData().setState(2);
                } else {
                    ToastUtil.show(retMsg);
                    getStateLiveData().setState(4);
                }
            }
        });
    }

    // 微信支付下单
    public void payWeixin(int id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productId", id);
        params.put("type", 1);
        params.put("uid", currentUser.uid);
        params.put("channelId", 10001);
        if (couponBagId != null) {
            params.put("couponBagId", couponBagId);
        }
        requestPaged("/v2/recharge/metaverse/pay/weixin/app/channel?appId=metaverse", params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                if (retCode == 0) {
                    // 微信支付返回付款参数
                    wxPayInfo = (WXRespInfo) response.parse(WXRespInfo.class);
                    getStateLiveData().setState(3);
                } else {
                    ToastUtil.show(retMsg);
                    getStateLiveData().setState(4);
                }
            }
        });
    }
}
