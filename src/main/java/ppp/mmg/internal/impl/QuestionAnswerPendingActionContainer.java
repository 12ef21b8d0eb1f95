package ppp.mmg.internal.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import ppp.mmg.api.Consumer;

/**
 * Holds actions waiting for the answer to a question (such as a plugin class) until fireAll can
 * answer; from then on each question is answered at once, and each answer is made only once.
 */
class QuestionAnswerPendingActionContainer<Q, A> {
    private final Map<Q, List<Consumer<A>>> pending = new HashMap<>();
    private final Map<Q, A> answers = new HashMap<>();
    private Function<Q, A> answerer;

    void withQuestion(Q question, Consumer<A> action) {
        A answer;
        synchronized (this) {
            if (answerer == null) {
                List<Consumer<A>> actions = pending.get(question);
                if (actions == null) {
                    actions = new ArrayList<>();
                    pending.put(question, actions);
                }
                actions.add(action);
                return;
            }
            answer = answer(question);
        }
        action.accept(answer);
    }

    void fireAll(Function<Q, A> answerer) {
        Map<Q, List<Consumer<A>>> waiting;
        Map<Q, A> fired = new HashMap<>();
        synchronized (this) {
            this.answerer = answerer;
            waiting = new HashMap<>(pending);
            pending.clear();
            for (Q question : waiting.keySet()) {
                fired.put(question, answer(question));
            }
        }
        for (Map.Entry<Q, List<Consumer<A>>> entry : waiting.entrySet()) {
            for (Consumer<A> action : entry.getValue()) {
                action.accept(fired.get(entry.getKey()));
            }
        }
    }

    /**
     * The answer made so far, or null before fireAll or for a question never asked.
     */
    synchronized A get(Q question) {
        return answers.get(question);
    }

    private A answer(Q question) {
        A answer = answers.get(question);
        if (answer == null) {
            answer = answerer.apply(question);
            answers.put(question, answer);
        }
        return answer;
    }
}
