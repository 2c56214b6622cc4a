/*
 * Provider that builds a Config by fetching a ConfigModule from moduleProvider on each get() and
 * handing it to TlvParser.createConfig.
 */
package app.scheduling;

import b5.a_2;

import k1.b_2;
import k1.d_2;

import work.Config;

import modules.ConfigModule;

public final class ConfigFactory implements b_2
{
    private final a_2 moduleProvider;

    public ConfigFactory(a_2 moduleProvider)
    {
        this.moduleProvider = moduleProvider;
    }
    
    @Override
    public Config get()
    {
        return provideConfig((ConfigModule)moduleProvider.get());
    }
    
    public static Config provideConfig(ConfigModule module)
    {
        // The result passes through d_2.c together with the message text and is then cast to
        // Config.
        return (Config)d_2.c(TlvParser.createConfig(module), "Cannot return null from a non-@Nullable @Provides method");
    }
    
    public static ConfigFactory create(a_2 moduleProvider)
    {
        return new ConfigFactory(moduleProvider);
    }
}
