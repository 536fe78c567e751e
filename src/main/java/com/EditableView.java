/*
 * A single switch; each implementer decides what its edit mode shows.
 */
package com;

/**
 * An item of the preview that can be in edit mode.
 */
public interface EditableView {
    void setInEdit(boolean inEdit);
}
