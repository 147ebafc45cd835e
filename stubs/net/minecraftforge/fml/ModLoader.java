// Stand-in for Forge's mod loading: constructs the mods, registers their client subscribers on a plain event bus.
package net.minecraftforge.fml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.locale.Language;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.StandInMixinService;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader {
    private static final List<Method> LISTENERS = new ArrayList<>();
    private static boolean loaded;

    public static synchronized void load() throws Exception {
        if (loaded) return;
        loaded = true;
        List<Class<?>> types = new ArrayList<>();
        for (Path root : StandInMixinService.modRoots()) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    // Read as bytes first: mixin classes must never be loaded as classes.
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(annotation -> annotation.desc.startsWith("Lnet/minecraftforge/fml/common/Mod"))) {
                        types.add(Class.forName(node.name.replace('/', '.')));
                    }
                }
            }
        }
        for (Class<?> type : types) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                type.getConstructor().newInstance();
                Language.load(mod.value());
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) continue;
            for (Method method : type.getMethods()) if (method.isAnnotationPresent(SubscribeEvent.class)) LISTENERS.add(method);
        }
        post(new RegisterKeyMappingsEvent());
    }

    /**
     * Calls each matching listener in the order found, with no priorities or cancellation, unlike
     * Forge's event bus.
     */
    public static void post(Object event) {
        for (Method listener : LISTENERS) {
            if (!listener.getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.invoke(null, event);
            } catch (IllegalAccessException | InvocationTargetException exception) {
                throw new RuntimeException(exception);
            }
        }
    }
}
