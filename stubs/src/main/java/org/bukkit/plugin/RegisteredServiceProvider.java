// Stand-in for org.bukkit.plugin.RegisteredServiceProvider of the Spigot 1.20.4 API: only the members that
// the plug-in, bStats and the stand-in server call, in the real API's shape.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final T provider;

    public RegisteredServiceProvider(Class<T> service, T provider) {
        // The service argument is dropped, unlike Spigot's class, which keeps it.
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}
