// Stand-in for the NewbieGuide 2.x HighLight type (not served by any registry here): the shape
// names; only rectangles are drawn.
package com.app.hubert.guide.model;

public interface HighLight {
    enum Shape { RECTANGLE }
}
