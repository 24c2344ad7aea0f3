/*
 * Pairs an int id with a typeName string; SportGroundReserveData carries a typeName by name only,
 * without this id.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;

/**
 * A kind of sports ground that can be reserved.
 */
public class SportGroundTypeData extends BaseData implements Serializable {
    private int id;
    private String typeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
