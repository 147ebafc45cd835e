// Stand-in for the game's text: a translatable key with its arguments, then the parts appended to it.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.locale.Language;

public class Component {
    private final String key;
    private final Object[] args;
    private final List<Object> siblings = new ArrayList<>();

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) { return new Component(key, args); }

    public static Component empty() { return translatable(""); }

    public Component append(String text) {
        siblings.add(text);
        return this;
    }

    public Component append(Component component) {
        siblings.add(component);
        return this;
    }

    public String getString() {
        Object[] values = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        // String.formatted here takes any Java specifier and throws on a bad one; vanilla
        // translations accept only %s and %1$s forms.
        StringBuilder text = new StringBuilder(Language.get(key).formatted(values));
        for (Object sibling : siblings) text.append(sibling instanceof Component component ? component.getString() : sibling);
        return text.toString();
    }
}
