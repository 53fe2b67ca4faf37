package com.greedygame.android.core.campaign.units.floatunit;

/**
 * A view that shows and removes one float unit.
 */
public interface IFloatUnit {

    void fetchFloatUnit(String unitId);

    void show();

    void removeCurrentFloatUnit();

    void remove();
}
