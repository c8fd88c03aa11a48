/*
 * Bundles three contact records, closely_super, closely and referee, each with its own class but
 * the same fields; any of them is null if never set.
 */
package com.jalnorel.cungualliance.info;

import java.io.Serializable;

public class MySuperiorData implements Serializable {

    /**
     * closely_super has its own type, so it cannot be assigned from closely or referee even though
     * the fields match.
     */
    private MySuperior_closely_super closely_super;
    //   直属上司
    private MySuperior_closely closely;
    //    (推荐人）
    private MySuperior_referee referee;

    public MySuperior_closely_super getClosely_super() {
        return closely_super;
    }

    public void setClosely_super(MySuperior_closely_super closely_super) {
        this.closely_super = closely_super;
    }

    public MySuperior_closely getClosely() {
        return closely;
    }

    public void setClosely(MySuperior_closely closely) {
        this.closely = closely;
    }

    public MySuperior_referee getReferee() {
        return referee;
    }

    public void setReferee(MySuperior_referee referee) {
        this.referee = referee;
    }
}
