/*
 * Keeps the position in a fixed list of steps and moves it on request. start enters the first
 * step; next and finish first ask the current step to validate and throw with its problems when it
 * has any; previous and goTo move back without validating. The position is -1 before start, and
 * the closed flag, set by finish or cancel, makes every query false and every move throw.
 * getStates turns the position into the accessible and completed marks of the step list.
 */
package com.calbetra.fk.api.wizard;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.validation.Problem2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A fixed sequence of steps walked through one at a time. Forwards (next, finish) only from a step
 * whose data is valid; backwards always, except from the first step. Once finished or cancelled
 * the wizard makes no more moves.
 */
public class Wizard {

    private final List<WizardStep> steps;

    private int current = -1;

    private boolean closed;

    public Wizard(List<? extends WizardStep> steps) {
        // The steps are copied, so later changes to the caller's list do not shift the wizard's
        // indexes.
        this.steps = Collections.unmodifiableList(new ArrayList<WizardStep>(steps));
    }

    /**
     * @return the current step, or null before start.
     */
    public WizardStep getCurrentStep() {
        return current < 0 ? null : steps.get(current);
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean hasPrevious() {
        return !closed && current > 0;
    }

    public boolean hasNext() {
        // With three steps, hasNext holds at positions 0 and 1, and canFinish only at 2; a
        // one-step wizard can finish straight after start.
        return !closed && current >= 0 && current < steps.size() - 1;
    }

    /**
     * @return true on the last step, where the wizard can be finished.
     */
    public boolean canFinish() {
        return !closed && current >= 0 && current == steps.size() - 1;
    }

    public WizardStep start() throws InvalidWizardTransitionException {
        // Starting twice also throws, so the position leaves -1 only once; an empty wizard can
        // never start.
        if (closed || current >= 0 || steps.isEmpty())
            throw new InvalidWizardTransitionException("The wizard can't be started " + describe());
        current = 0;
        return getCurrentStep();
    }

    /**
     * Moves on to the next step once the current step is valid; otherwise the wizard stays where
     * it is and the exception gives the step's problems.
     */
    public WizardStep next(ContextProvider provider) throws InvalidWizardTransitionException {
        if (!hasNext())
            throw new InvalidWizardTransitionException("There is no next step " + describe());
        // Validation runs before the increment, so a failing step leaves the position unchanged.
        checkCurrentStep(provider);
        current++;
        return getCurrentStep();
    }

    public WizardStep previous() throws InvalidWizardTransitionException {
        if (!hasPrevious())
            throw new InvalidWizardTransitionException("There is no previous step " + describe());
        current--;
        return getCurrentStep();
    }

    /**
     * Goes to an accessible step: the current one or one before it.
     */
    public WizardStep goTo(String name) throws InvalidWizardTransitionException {
        // Steps after the current one are not searched, even if they were reached before: with
        // steps A, B, C at position 1, goTo("C") throws. A closed wizard ends the loop at once and
        // always throws, and when names repeat, the first step with the name wins.
        for (int i = 0; !closed && i <= current; i++)
            if (steps.get(i).getName().equals(name)) {
                current = i;
                return getCurrentStep();
            }
        throw new InvalidWizardTransitionException("The step " + name + " is not accessible " + describe());
    }

    /**
     * Ends the wizard on its last step once that step is valid.
     */
    public void finish(ContextProvider provider) throws InvalidWizardTransitionException {
        if (!canFinish())
            throw new InvalidWizardTransitionException("The wizard can't be finished " + describe());
        checkCurrentStep(provider);
        // The flag is set only after validation passes, so a failed finish leaves the wizard open
        // on its last step.
        closed = true;
    }

    private void checkCurrentStep(ContextProvider provider) throws InvalidWizardTransitionException {
        List<Problem2> problems = getCurrentStep().validate(provider);
        if (!problems.isEmpty())
            throw new InvalidWizardTransitionException("The step " + getCurrentStep().getName() + " is not valid", problems);
    }

    public void cancel() {
        closed = true;
    }

    /**
     * @return the steps as the step list shows them: the steps up to the current one are
     * accessible, those before it are completed.
     */
    public List<WizardState> getStates() {
        List<WizardState> states = new ArrayList<WizardState>(steps.size());
        for (int i = 0; i < steps.size(); i++)
            states.add(new StepState(steps.get(i).getName(), i <= current, i < current));
        return states;
    }

    private String describe() {
        return "(step " + current + " of " + steps.size() + (closed ? ", closed)" : ")");
    }

    /**
     * equals and hashCode use only the name, so two states of the same step are equal whatever
     * their marks.
     */
    private static class StepState implements WizardState {

        private final String id;

        private final boolean accessible;

        private final boolean completed;

        StepState(String id, boolean accessible, boolean completed) {
            this.id = id;
            this.accessible = accessible;
            this.completed = completed;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getTitle() {
            return id;
        }

        @Override
        public boolean isAccessible() {
            return accessible;
        }

        @Override
        public Boolean getCompleted() {
            return Boolean.valueOf(completed);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof StepState && ((StepState)o).id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
