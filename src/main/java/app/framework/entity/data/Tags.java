package app.framework.entity.data;

import java.io.Serializable;

/**
 * The label of a news item: its text and its color ("#RRGGBB").
 */
public class Tags implements Serializable {

    /**
     * Both start empty. color is kept as text and is not parsed here.
     */
    private String name = "";
    private String color = "";

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
