/*
 * Models the preamp analogue output at "outputs/preamp", named "Preamp".
 */
package com.ralbenor.leo;

public class LeoPreampOutput extends LeoAnalogueOutput {

    public LeoPreampOutput(LeoProduct product) {
        super("outputs/preamp", "Preamp", product);
    }
}
