package com.ralbenor.leo;

import com.prirador.domain.entities.ProductType;
import com.ralbenor.versioncompare.Version;

import java.util.EnumSet;

/**
 * What a Leo product is (model, udid, host name, build and version) and which features its model
 * has.
 */
public class DeviceInfo {

    public enum Capability {
        About, Access, Balance, ChromecastSetupViaGoogleHome, ClearRipResults, ClockAlarm,
        DigitalSampleRateConversion, DolbyAtmos, FrontDisplay, Headphones, Import, LeoServer,
        LeoStreamer, Lighting, Loudness, MetadataAuthority, MoveablePresets, MultipleOutputConnections,
        MusicServicePresets, MusicStore, MusoPresets, PreampOutputConnections, Presets, RadioSearch,
        RemoteControl, Ripping, RoomCorrection, RoomPosition, ServerMode, Sony360Reality, Standby,
        Streamer, SystemIntegrationVolume, Tidal, UPnPServer, VolumeControl, VolumeMode,
        ZigbeeSystemAutomation
    }

    public enum Model {
        Unknown, UnitiCore, UnitiAtom, UnitiAtomHeadphone, UnitiStar, UnitiNova, UnitiNovaPE,
        StreamerND5XS2, StreamerNDX2, StreamerND555, Muso2, MusoQb2, NSC222, NSS333, Diva, UnitiCI
    }

    private static final EnumSet<Capability> STREAMER = EnumSet.of(Capability.About, Capability.Access,
            Capability.LeoStreamer, Capability.Streamer, Capability.Standby, Capability.Presets,
            Capability.MusicServicePresets, Capability.MoveablePresets, Capability.RadioSearch,
            Capability.Tidal, Capability.UPnPServer, Capability.ChromecastSetupViaGoogleHome,
            Capability.RemoteControl, Capability.ClockAlarm, Capability.DigitalSampleRateConversion);
    private static final EnumSet<Capability> SERVER = EnumSet.of(Capability.About, Capability.Access,
            Capability.LeoServer, Capability.ServerMode, Capability.UPnPServer, Capability.Ripping,
            Capability.Import, Capability.MusicStore, Capability.MetadataAuthority, Capability.ClearRipResults);

    public final Version build;
    public final Model model;
    public String hostName;
    public final String udid;
    public final Version version;
    private final EnumSet<Capability> _capabilities;

    public DeviceInfo(Version build, ProductType type, String hostName, String udid, Version version) {
        this.build = build;
        this.model = modelFor(type);
        this.hostName = hostName;
        this.udid = udid;
        this.version = version;
        this._capabilities = capabilitiesFor(model);
    }

    public String hostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public boolean hasCapability(Capability capability) {
        return _capabilities.contains(capability);
    }

    private static Model modelFor(ProductType type) {
        switch (type) {
            case CORE: return Model.UnitiCore;
            case ATOM: return Model.UnitiAtom;
            case ATOM_HEADPHONE: return Model.UnitiAtomHeadphone;
            case STAR: return Model.UnitiStar;
            case NOVA: return Model.UnitiNova;
            case NOVA_PE: return Model.UnitiNovaPE;
            case ND5XS2: return Model.StreamerND5XS2;
            case NDX2: return Model.StreamerNDX2;
            case ND555: return Model.StreamerND555;
            case MUSO2: return Model.Muso2;
            case MUSO_QB2: return Model.MusoQb2;
            case NSC222: return Model.NSC222;
            case NSS333: return Model.NSS333;
            case DIVA: return Model.Diva;
            case UNITI_CI: return Model.UnitiCI;
            default: return Model.Unknown;
        }
    }

    /** Streamers play; all-in-ones add volume, display and lighting; servers store and rip. */
    private static EnumSet<Capability> capabilitiesFor(Model model) {
        EnumSet<Capability> caps = EnumSet.noneOf(Capability.class);
        switch (model) {
            case UnitiCore:
            case NSS333:
                caps.addAll(SERVER);
                if (model == Model.NSS333) caps.add(Capability.SystemIntegrationVolume);
                break;
            case UnitiStar:
                caps.addAll(SERVER);
                // fall through: a Star is an Atom with a CD drive and a store
            case UnitiAtom:
            case UnitiAtomHeadphone:
            case UnitiNova:
            case UnitiNovaPE:
                caps.addAll(STREAMER);
                caps.addAll(EnumSet.of(Capability.VolumeControl, Capability.VolumeMode, Capability.Balance,
                        Capability.FrontDisplay, Capability.Lighting, Capability.Headphones,
                        Capability.Loudness, Capability.ZigbeeSystemAutomation));
                if (model == Model.UnitiNovaPE) caps.add(Capability.PreampOutputConnections);
                if (model == Model.UnitiNova) caps.add(Capability.MultipleOutputConnections);
                break;
            case StreamerND5XS2:
            case StreamerNDX2:
            case StreamerND555:
                caps.addAll(STREAMER);
                caps.addAll(EnumSet.of(Capability.FrontDisplay, Capability.Lighting, Capability.VolumeMode,
                        Capability.SystemIntegrationVolume, Capability.MultipleOutputConnections));
                break;
            case NSC222:
                caps.addAll(STREAMER);
                caps.addAll(EnumSet.of(Capability.VolumeControl, Capability.Balance, Capability.FrontDisplay,
                        Capability.Lighting, Capability.Headphones, Capability.PreampOutputConnections,
                        Capability.SystemIntegrationVolume, Capability.DolbyAtmos, Capability.Sony360Reality));
                break;
            case Muso2:
            case MusoQb2:
            case Diva:
            case UnitiCI:
                caps.addAll(STREAMER);
                caps.addAll(EnumSet.of(Capability.VolumeControl, Capability.Lighting, Capability.Loudness,
                        Capability.RoomPosition, Capability.MusoPresets));
                if (model == Model.Diva) caps.addAll(EnumSet.of(Capability.RoomCorrection, Capability.DolbyAtmos));
                break;
            default:
                caps.addAll(STREAMER);
                break;
        }
        return caps;
    }
}
