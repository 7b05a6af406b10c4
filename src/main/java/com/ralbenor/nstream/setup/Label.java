package com.ralbenor.nstream.setup;

/**
 * Class for Labels.
 */
@SuppressWarnings("WeakerAccess")
public class Label {

    /**
     * Text of the label.
     */
    private String _label;

    /**
     * x-coordinate of label position.
     *
     * <p>
     * Takes values from 0 to 1.
     */
    private float _posX;

    /**
     * y-coordinate of label position.
     *
     * <p>
     * Takes values from 0 to 1.
     */
    private float _posY;

    /**
     * Constructor for Label giving the x and y position of the label and the label text itself.
     * Position x = 0 => left margin :: Position x = 1 => right margin
     * Position y = 0 => top margin :: Position y = 1 => bottom margin
     *
     * @param label text of label.
     * @param posX  x-coordinate, clamped to 0 - 1.
     * @param posY  y-coordinate, clamped to 0 - 1.
     */
    public Label(String label, float posX, float posY) {

        // Positions go through the setters, so out-of-range input is clamped, not rejected. For
        // example 1.5 is stored as 1 and -0.2 as 0.
        this._label = label;
        setPositionX(posX);
        setPositionY(posY);
    }

    /**
     * Constructor for Label.
     */
    public Label() {

        // The default label has empty text and sits at the top-left corner (0, 0).
        this._label = "";
        this._posX = 0f;
        this._posY = 0f;
    }

    // ---------------------------------------- public methods 

    /**
     * Set x position for Label.
     *
     * @param posX x-position of Label
     */
    public void setPositionX(float posX) {

        this._posX = normalizePosition(posX);
    }

    /**
     * Set y position for Label.
     *
     * @param posY y-position of Label
     */
    public void setPositionY(float posY) {

        this._posY = normalizePosition(posY);
    }

    /**
     * Set the label for this Label object.
     *
     * @param label text of label
     */
    public void setLabel(String label) {

        // The text is stored as given, and null is not replaced.
        this._label = label;
    }

    /**
     * Returns the x position of the Label.
     *
     * @return float x part of coordinate
     */
    public float getPositionX() {

        return this._posX;
    }

    /**
     * Returns the y position of the Label.
     *
     * @return float y part of coordinate
     */
    public float getPositionY() {

        return this._posY;
    }

    /**
     * Returns the label of the Label.
     *
     * @return String label
     */
    public String getLabel() {

        return this._label;
    }

    // ---------------------------------------- private methods 

    /**
     * Check the position to not be outside the legal caption range (0 - 1).
     *
     * @param pos position to set
     * @return normalized position
     */
    private float normalizePosition(float pos) {

        // NaN fails both comparisons and is returned unchanged.
        if (pos < 0) {
            pos = 0;
        }
        if (pos > 1) {
            pos = 1;
        }

        return pos;
    }
}
