package com.app.model.protocol;

import com.app.model.protocol.bean.DrawV3HistoriesB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.PrizeB;

import java.util.List;

/**
 * The answer of the watering (draw) calls: the balances, the rules, the prize pool, the gift bought
 * for kettles, and the wins (recent ones for the page, this draw's for a watering).
 */
public class DrawV3HisoriesP extends BaseProtocol {

    public String[] rules;
    public int gold;
    public int diamond;
    public int kettle_num;
    public int free_draw_num;
    public GiftB gift;
    public List<PrizeB> prize_list;
    public List<DrawV3HistoriesB> draw_v5_histories;

    public String[] getRules() {
        return rules;
    }

    public int getGold() {
        return gold;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getKettle_num() {
        return kettle_num;
    }

    public int getFree_draw_num() {
        return free_draw_num;
    }

    public GiftB getGift() {
        return gift;
    }

    public List<PrizeB> getPrize_list() {
        return prize_list;
    }

    public List<DrawV3HistoriesB> getDraw_v5_histories() {
        return draw_v5_histories;
    }
}
