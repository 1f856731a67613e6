/*
 * Builds checks by reflection over the fields declared directly on the controller's class (not its
 * superclasses), one Rule per @Required or @Email annotation, so a field with both gets two
 * checks. The checks are sorted by order value and run in turn on the calling thread until one
 * fails; the result is then posted to the main looper, where the listener hears success or the
 * failed view and rule. The listener must be set before validateAsync, since the posted task calls
 * it without a null check.
 */
package com.fenvatec.zona.utils.validation;

import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.fenvatec.zona.utils.validation.annotation.Email;
import com.fenvatec.zona.utils.validation.annotation.Required;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Checks the text fields of a controller (an activity) that carry @Required or @Email. All rules
 * of all fields run by their order value; the first that fails ends the check.
 */
public class Validator {

    public interface ValidationListener {
        void onValidationSucceeded();

        void onValidationFailed(View failedView, Rule<?> failedRule);
    }

    /**
     * One pending check: the rule, the field's view it runs on, and the order value from the
     * annotation that made it.
     */
    private static class Check {
        int order;
        TextView view;
        Rule<TextView> rule;

        Check(int order, TextView view, Rule<TextView> rule) {
            this.order = order;
            this.view = view;
            this.rule = rule;
        }
    }

    /**
     * Object whose fields are scanned; any class, usually an activity.
     */
    private final Object controller;
    private ValidationListener validationListener;

    public Validator(Object controller) {
        this.controller = controller;
    }

    public void setValidationListener(ValidationListener validationListener) {
        this.validationListener = validationListener;
    }

    /**
     * Checks the fields now; the listener hears the result on the main thread after this call
     * returns.
     */
    public void validateAsync() {
        List<Check> checks = new ArrayList<>();
        for (Field field : controller.getClass().getDeclaredFields()) {
            Required required = field.getAnnotation(Required.class);
            Email email = field.getAnnotation(Email.class);
            // Fields with neither annotation are skipped, whatever their type.
            if (required == null && email == null) continue;
            TextView view;
            try {
                field.setAccessible(true);
                // An annotated field must hold a TextView (an EditText is one); another type
                // throws ClassCastException here, and a null field throws NullPointerException
                // later when its rule reads the text.
                view = (TextView) field.get(controller);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (required != null)
                checks.add(new Check(required.order(), view, new Rule<TextView>(required.message()) {
                    @Override
                    public boolean isValid(TextView view) {
                        // Trimmed so spaces alone count as empty: "  " gives length 0 and fails.
                        return view.getText().toString().trim().length() > 0;
                    }
                }));
            if (email != null)
                checks.add(new Check(email.order(), view, new Rule<TextView>(email.message()) {
                    @Override
                    public boolean isValid(TextView view) {
                        return Patterns.EMAIL_ADDRESS.matcher(view.getText().toString().trim()).matches();
                    }
                }));
        }
        // Collections.sort is stable, so checks with equal order keep the order they were added:
        // Required before Email within a field, and across fields the order of getDeclaredFields,
        // which Java does not fix. Example: @Email(order=1) on an email field and
        // @Required(order=2) on a name field run the email check first, so an empty email reports
        // the Email message even when the name is empty too.
        Collections.sort(checks, new Comparator<Check>() {
            @Override
            public int compare(Check a, Check b) {
                return Integer.compare(a.order, b.order);
            }
        });

        Check failed = null;
        for (Check check : checks) {
            if (!check.rule.isValid(check.view)) {
                failed = check;
                break;
            }
        }
        final Check result = failed;
        // Posting even when already on the main thread delays the callback until after
        // validateAsync has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == null)
                    validationListener.onValidationSucceeded();
                else
                    validationListener.onValidationFailed(result.view, result.rule);
            }
        });
    }
}
