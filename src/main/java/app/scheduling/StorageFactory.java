/*
 * Provider that gathers a Context, an EventWriter, a Config and a ConfigModule from four upstream
 * providers on each get(). It passes them to StorageModule.createStore to obtain a CloudMember.
 */
package app.scheduling;

import android.content.Context;

import b5.a_2;

import k1.b_2;
import k1.d_2;

import work.CloudMember;
import work.Config;

import storage.EventWriter;

import modules.ConfigModule;

public final class StorageFactory implements b_2
{
    private final a_2 contextProvider;
    private final a_2 writerProvider;
    private final a_2 configProvider;
    /**
     * In get() its value is cast to ConfigModule and becomes createStore's last argument.
     */
    private final a_2 callbackProvider;

    public StorageFactory(a_2 contextProvider, a_2 writerProvider, a_2 configProvider, a_2 callbackProvider)
    {
        this.contextProvider = contextProvider;
        this.writerProvider = writerProvider;
        this.configProvider = configProvider;
        this.callbackProvider = callbackProvider;
    }
    
    @Override
    public CloudMember get()
    {
        return provideStore((Context)contextProvider.get(), (EventWriter)writerProvider.get(), (Config)configProvider.get(), (ConfigModule)callbackProvider.get());
    }
    
    public static StorageFactory create(a_2 contextProvider, a_2 writerProvider, a_2 configProvider, a_2 callbackProvider)
    {
        return new StorageFactory(contextProvider, writerProvider, configProvider, callbackProvider);
    }
    
    public static CloudMember provideStore(Context context, EventWriter eventWriter, Config config, ConfigModule configModule)
    {
        // The store passes through d_2.c along with the message text before the cast to
        // CloudMember.
        return (CloudMember)d_2.c(StorageModule.createStore(context, eventWriter, config, configModule), "Cannot return null from a non-@Nullable @Provides method");
    }
}
