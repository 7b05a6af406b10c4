/*
 * Contract for an activity hosting a stepped wizard: step title, current step, step count, restart
 * and quit.
 */
package com.ralbenor.nstream.ui;

public interface WizardStepActivity {
	void setWizardStepTitle(int res);
	void setWizardStepTitle(String text);
	void setWizardStep(int i);
	int getMaximumWizardSteps();
	void restartWizard();
	void quitWizard();
}
