// Stand-in for the host game, not the real thing.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> style = new ArrayList<>();
    MutableComponent(String text, Object[] args) { this.text = text; this.args = args; }
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent append(String text) { return append(Component.literal(text)); }
    public MutableComponent withStyle(ChatFormatting... formats) { style.addAll(Arrays.asList(formats)); return this; }
    public List<ChatFormatting> getStyle() { return style; }
    @Override public String getString() {
        String tr = args != null ? lang().get(text) : null;
        StringBuilder b = new StringBuilder(tr == null ? text : format(tr, args));
        // A translation key missing from the loaded language files reads back with its arguments
        // appended in brackets, while the game shows just the key.
        if (tr == null && args != null && args.length > 0) b.append(Arrays.toString(args));
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }
    @Override public String toString() { return getString(); }
    private static String format(String tr, Object[] args) {
        try { return String.format(tr, args); } catch (java.util.IllegalFormatException e) { return tr; }
    }
    private static java.util.Map<String, String> lang;
    private static java.util.Map<String, String> lang() {
        if (lang != null) return lang;
        java.util.Map<String, String> m = new java.util.HashMap<>();
        for (String ns : new String[] {"minecraft", "marauder"})
            try (java.io.InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
                if (in != null) com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8))
                        .getAsJsonObject().entrySet().forEach(e -> m.put(e.getKey(), e.getValue().getAsString()));
            } catch (java.io.IOException | RuntimeException e) { }
        return lang = m;
    }
}
