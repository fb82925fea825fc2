/*
 * Button showing a caption followed by one value from a list, where each focus call steps to the
 * next value. The caption and the value list may each be localized through LocalizationSupport,
 * with their keys kept. When no string values are set, stepping cycles through sprite values and
 * swaps the selected background instead of the text.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.text.LocalizationSupport;

public class OptionButton extends Button {

    private String[] values;
    
    private String[] valuesKeys;
    
    /**
     * Used directly as an index into values, so it must stay in range of the current list.
     */
    private int selectedValueIndex;
    private String plainText;
    
    private String plainTextKey;
    
    private EFLiteSprite[] eflitespriteValues;

    /**
     * The caption is composed with values[0] at once, so values must not be null here.
     */
    public OptionButton(String id, String text, String[] values) {
        super(id);
        this.plainText = text;
        this.values = values;

        setText(text);
    }

    public OptionButton(String id) {
        super(id);
    }

    public int getSelectedValueIndex() {
        return selectedValueIndex;
    }

    public void setSelectedValueIndex(int selectedValueIndex) {
        this.selectedValueIndex = selectedValueIndex;
        // Redraws the text so the newly indexed value appears.
        setText(plainText);
    }
    
    public String getPlainTextKey() {
        return plainTextKey;
    }

    public void setText(String text) {
        this.plainText = text;
        // The shown text is the caption, one space, then the current value; the button shrinks to
        // the visible text width when that is smaller and nonzero.
        super.setText(plainText + " " + values[selectedValueIndex]);
        if(visibleTextWidth < getWidth() && visibleTextWidth!=0){
            setSize(visibleTextWidth, height);
        }
    }
    
    public void setText(String text, boolean localizable) {
        if (localizable){
            this.plainTextKey = text;
            setText(LocalizationSupport.getMessage(this.plainTextKey));
        }else{
            setText(text);
        }
    }

    public String[] getValues() {
        return values;
    }

    private void applyValues(String[] values) {
        this.values = values;
        setText(plainText);
    }

    public void setValues(String[] values, boolean localizable) {
        if(localizable){
            this.valuesKeys = values;
            // The keys are kept, and a parallel array of looked-up messages is what gets
            // displayed.
            String[] localizedValues = new String[valuesKeys.length];
            for(int i=0; i<values.length; i++)
                localizedValues[i] = LocalizationSupport.getMessage(valuesKeys[i]);
            
            applyValues(localizedValues);
        }else{
            applyValues(values);
        }
    }

    public EFLiteSprite[] getEFLiteSpriteValues() {
        return eflitespriteValues;
    }

    public void setEFLiteSpriteValues(EFLiteSprite[] eflitespriteValues) {
        this.eflitespriteValues = eflitespriteValues;
    }
    
    public String[] getValuesKeys() {
        return valuesKeys;
    }

    /**
     * Each focus call advances the index with wraparound, e.g. 3 values at index 2 gives 0; it
     * notifies onValueChange for string values or switches the selected background for sprite
     * values.
     */
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        selectedValueIndex = ++selectedValueIndex % (values != null ? values.length : getEFLiteSpriteValues().length);
        if (values != null) {
            setText(plainText);
            
            if (actionListener != null)
                actionListener.onValueChange(values[selectedValueIndex]);
        } else {
            setSelectedBg(getEFLiteSpriteValues()[selectedValueIndex]);
        }
    }
}
