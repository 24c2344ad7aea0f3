/*
 * Holds the topic categories as a list of Classify items, each with a numeric id, a display name
 * and an image reference; the list stays null until setClassifies is called or something fills the
 * field.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.List;

/**
 * The topic categories.
 */
public class TopicClassifiesData extends BaseData implements Serializable {
    private List<Classify> classifies;

    public List<Classify> getClassifies() {
        return classifies;
    }

    public void setClassifies(List<Classify> classifies) {
        this.classifies = classifies;
    }

    public static class Classify implements Serializable {
        private int id;
        private String classifyName;
        private String classifyImg;

        /**
         * Takes all three values at once, and there are no setters, so a Classify keeps them for
         * its whole life.
         */
        public Classify(int id, String classifyName, String classifyImg) {
            this.id = id;
            this.classifyName = classifyName;
            this.classifyImg = classifyImg;
        }

        public int getId() {
            return id;
        }

        public String getClassifyName() {
            return classifyName;
        }

        public String getClassifyImg() {
            return classifyImg;
        }
    }
}
