package com.quanora.guangyuangovernment.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * Cache of one raw JSON response. Type tells the screen and request it came from (1 to 13), and
 * Data holds the body as received, to be parsed again on the next start.
 */
@Entity
public class DataInfo {

    @Id(autoincrement = true)
    private Long id;

    /**
     * An int column, so a query with the text "9" still matches 9 through SQLite's integer
     * affinity.
     */
    private int Type;

    private String Data;

    @Generated(hash = -1559547827)
    public DataInfo(Long id, int Type, String Data) {
        this.id = id;
        this.Type = Type;
        this.Data = Data;
    }

    @Generated(hash = 1676538020)
    public DataInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return this.Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getData() {
        return this.Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
}
