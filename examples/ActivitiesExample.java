/*
 * Drives four activities through their Android lifecycle under Robolectric, constructs fourteen
 * view holders, and then prints whatever TypeManager.activations and Runtime.calls hold. Each
 * activity is exercised in a different way. One is created from a saved-state Bundle and then
 * given a new Intent, and another is only given a new Intent. A third has Back pressed, and the
 * fourth starts a request for a result and receives it. The prints come last, so both collections
 * are read only after every activity and view holder has been created.
 */
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import elviza.ViewHolderAdicional;
import elviza.ViewHolderAdministradoraCartaoSpinner;
import elviza.ViewHolderBuscaMovimento;
import elviza.ViewHolderCartaoParcela;
import elviza.ViewHolderCarteira;
import elviza.ViewHolderChequeParcela;
import elviza.ViewHolderClassicicacaoMercadologica;
import elviza.ViewHolderCliente;
import elviza.ViewHolderComanda;
import elviza.ViewHolderContaBancaria;
import elviza.ViewHolderFormaPagamento;
import elviza.ViewHolderFuncionario;
import elviza.ViewHolderMesa;
import elviza.ViewHolderMesaAberta;

import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prirodor.StonePosPagamentoActivity;
import prirodor.StonePosReimpressaoComprovanteActivity;
import prirodor.TotaisMovimentoActivity;

import talleno.MenuAdministrativoSitefPosActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each activity as Android would, creates each view holder, and prints what the managed
 * runtime stand-in recorded.
 * Run: mvn -B test -Dtest=ActivitiesExample
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesExample {

    @Test
    public void startActivitiesAndViewHolders() {
        // setup runs create through resume with this Bundle as saved state, and newIntent then
        // delivers the "pay" Intent to onNewIntent.
        Robolectric.buildActivity(StonePosPagamentoActivity.class).setup(new Bundle()).newIntent(new Intent("pay"));
        Robolectric.buildActivity(StonePosReimpressaoComprovanteActivity.class).setup().newIntent(new Intent("reprint"));
        Robolectric.buildActivity(TotaisMovimentoActivity.class).setup().get().onBackPressed();
        MenuAdministrativoSitefPosActivity menu = Robolectric.buildActivity(MenuAdministrativoSitefPosActivity.class).setup().get();
        Intent sitef = new Intent("sitef");
        // The shadow must see this request before receiveResult can match sitef to request code 1
        // and call onActivityResult with RESULT_OK and an empty Intent.
        menu.startActivityForResult(sitef, 1);
        shadowOf(menu).receiveResult(sitef, Activity.RESULT_OK, new Intent());

        new ViewHolderAdicional();
        new ViewHolderAdministradoraCartaoSpinner();
        new ViewHolderBuscaMovimento();
        new ViewHolderCartaoParcela();
        new ViewHolderCarteira();
        new ViewHolderChequeParcela();
        new ViewHolderClassicicacaoMercadologica();
        new ViewHolderCliente();
        new ViewHolderComanda();
        new ViewHolderContaBancaria();
        new ViewHolderFormaPagamento();
        new ViewHolderFuncionario();
        new ViewHolderMesa();
        new ViewHolderMesaAberta();

        TypeManager.activations.forEach(System.out::println);
        Runtime.calls.forEach(call -> System.out.println("call " + call));
    }
}
